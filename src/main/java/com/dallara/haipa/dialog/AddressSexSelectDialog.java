/*
 * Shows a titled pick list in a dialog and reports the chosen row through
 * MyCourseDialogListener.back. Type 2 walks a region hierarchy: onCreate loads the first level,
 * each row tap stores the pick and posts for the next level, and the reply either fills the next
 * tab or, when empty, ends with the names joined so far. Type 3 shows a fixed two-row list and,
 * like type 1, returns the tapped row at once. The row taps, the tab listener and the three
 * network callbacks all share mLevel, maxLevel, cityName, nameEnds, cityID and topCityId.
 */
package com.dallara.haipa.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallara.haipa.R;
import com.dallara.haipa.bean.ProviceDataBean;
import com.dallara.haipa.module.request.OkhttpRequest;
import com.dallara.haipa.util.HttpAnalyze;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class AddressSexSelectDialog extends Dialog implements View.OnClickListener {

	ImageButton close;
	RadioButton radio_color_3,radio_text_3,radio_color_2,radio_text_2,radio_color_1,radio_text_1;
	RadioGroup radio_group_text,radio_group_color;
	RelativeLayout level_layout;
	SelectionAdapter adapter;
	Holder holder;
	/**
	 * Level of the list now shown, from 1 to 3; a row tap raises it by one before acting, so on
	 * the last pick it reaches 4.
	 */
	private int mLevel = 1;
	/**
	 * One more than the deepest level loaded so far: 1 before any data, 2 after the first level, 3
	 * after the second, 4 after the third.
	 */
	private int maxLevel = 1;
	private long cityID;
	/**
	 * Built by concatenation with no separator: picking "A", then "B", then "C" gives "ABC". A pick
	 * on an earlier level's tab replaces that level's name and drops the deeper ones. cityID always
	 * holds the id of the latest pick.
	 */
	private String cityName = "";
	/** cityName's length after each number of picks, from 0 picks. */
	private final int[] nameEnds = new int[4];
	/**
	 * Proid of the first-level pick, set only on the type 2 path, so types 1 and 3 hand back the
	 * empty string.
	 */
	private String topCityId = "";
	private LayoutInflater inflater;
	private ListView listView;
	TextView title;
	private String itemTitle,name;
	private int type,itemPosition;
	/**
	 * A reply replaces these references, and the adapter shows whichever list was last passed to
	 * setData.
	 */
	List<ProviceDataBean.DataBean> locationList_1 =  new ArrayList<ProviceDataBean.DataBean>();
	List<ProviceDataBean.DataBean> locationList_2 =  new ArrayList<ProviceDataBean.DataBean>();
	List<ProviceDataBean.DataBean> locationList_3 =  new ArrayList<ProviceDataBean.DataBean>();
	/**
	 * Filled in onCreate for type 3 with two newly built DataBean objects that have nothing set on
	 * them.
	 */
	List<ProviceDataBean.DataBean> genderList =  new ArrayList<ProviceDataBean.DataBean>();

	List<ProviceDataBean.DataBean> cacheList =  new ArrayList<ProviceDataBean.DataBean>();
	private Context context;

	public AddressSexSelectDialog(Context context, String name, int type){
		super(context,R.style.transparentFrameWindowStyle);
		this.name=name;
		this.context=context;
		this.type=type;
		inflater = LayoutInflater.from(context);
	}

	public AddressSexSelectDialog(Context context, String name, int type, int position){
		super(context,R.style.transparentFrameWindowStyle);
		this.name=name;
		this.context=context;
		this.type=type;
		this.itemPosition=position;
		inflater = LayoutInflater.from(context);
	}

	public AddressSexSelectDialog(Context context, String name, int type, String itemTitle){
		super(context,R.style.transparentFrameWindowStyle);

		this.name=name;
		this.context=context;
		this.type=type;
		this.itemTitle=itemTitle;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Views are looked up and the adapter is attached before the type switch, because both type
	 * 2's request callback and type 3's list go through the adapter.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.addsexselect);
		title=findViewById(R.id.title);
		close=findViewById(R.id.close);
		level_layout=findViewById(R.id.level_layout);
		radio_group_color=findViewById(R.id.radio_group_color);
		radio_group_text=findViewById(R.id.radio_group_text);
		listView=findViewById(R.id.pop_listView);
		radio_text_1=findViewById(R.id.radio_text_1);
		radio_text_2=findViewById(R.id.radio_text_2);
		radio_text_3=findViewById(R.id.radio_text_3);
		radio_color_1=findViewById(R.id.radio_color_1);
		radio_color_2=findViewById(R.id.radio_color_2);
		radio_color_3=findViewById(R.id.radio_color_3);
		title.setText(name);
		close.setOnClickListener(this);
		adapter=new SelectionAdapter();
		listView.setAdapter(adapter);
		radioLinstener();
		// For type 1, or any type other than 2 and 3, nothing is loaded and the adapter's list
		// stays null, so getCount gives 0 rows.
		switch (type) {
			case 2:
				getProvice(0,1);
				level_layout.setVisibility(View.VISIBLE);
				break;
			case 3:
				ProviceDataBean.DataBean cityMess_1 = new ProviceDataBean.DataBean();
				ProviceDataBean.DataBean cityMess_2 = new ProviceDataBean.DataBean();
				genderList.add(cityMess_1);
				genderList.add(cityMess_2);
				adapter.setData(genderList);
				break;
			default:
				break;
		}
	}

	private MyCourseDialogListener mycourseDialogListener;
	/**
	 * Receives the picked name, the picked id as a decimal string, and the first-level id; back()
	 * is called with no null check, so a listener must be set before any pick completes.
	 */
	public interface MyCourseDialogListener{
		void back(String title, String id, String topCityId);
	}

	public void setOnMyDialogListener(MyCourseDialogListener mycourseDialogListener)
	{
		this.mycourseDialogListener = mycourseDialogListener;
	}

	private void radioLinstener(){
		// Tapping a text tab moves mLevel to that tab and checks the matching color radio; the
		// list is swapped only when maxLevel shows that level's data has arrived, and otherwise
		// the current list stays on screen.
		radio_group_text.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            /**
             * 筛选按钮切换
             */
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.radio_text_1:
                	mLevel = 1;
                	radio_color_1.setChecked(true);
					if (maxLevel >= 2) {
						adapter.setData(locationList_1);
					}
                    break;
                case R.id.radio_text_2:
                	mLevel = 2;
                	radio_color_2.setChecked(true);
					if (maxLevel >= 3) {
                        adapter.setData(locationList_2);
                    }
                    break;
                case R.id.radio_text_3:
                	mLevel = 3;
                	radio_color_3.setChecked(true);
					if (maxLevel >= 4) {
                        adapter.setData(locationList_3);
                    }
                    break;
                default:
                    break;
                }
            }
        });
	}
	
	/**
	 * Posts with an empty parameter map; the asynchronous callback acts only for level 1, setting
	 * maxLevel to 2 and showing the result.
	 */
	private void getProvice(long pid, final int level) {
		Map<String, String> params = new HashMap<>();
		OkhttpRequest.PostNow(context, "https://server.example:8880/api/common/getProvCityOne.json", "settpass", params, new StringCallback() {
			@Override
			public void onResponse(String result) {
				ProviceDataBean response = null;  //返回的对象
				// A parse failure is printed and leaves response null, so the callback then does
				// nothing at all, not even a toast.
				try {
					response = new HttpAnalyze().analyze(result,ProviceDataBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != response) {
					if (response.getCode() == 200) {
						System.out.println("当前的层级--------------------------------->" + level);
						switch (level) {
							case 1:
								maxLevel = 2;
								locationList_1 = response.getData();
								adapter.setData(locationList_1);
								break;
							default:
								break;
						}
					}else{
						Toast.makeText(context,response.getMsg(),Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Posts the procode of the first-level pick; an empty reply ends the dialog with the single
	 * name picked so far, and a filled one shows the second level and checks tab 2.
	 */
	private void getCity(String pid, final int level) {
		Map<String, String> params = new HashMap<>();
		params.put("procode", pid);
		OkhttpRequest.PostNow(context, "https://server.example:8880/api/common/getCitytwo.json", "settpass", params, new StringCallback() {
			@Override
			public void onResponse(String result) {
				ProviceDataBean response = null;  //返回的对象
				try {
					response = new HttpAnalyze().analyze(result,ProviceDataBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != response) {
					if (response.getCode() == 200) {
						System.out.println("当前的层级--------------------------------->" + level);
						switch (level) {
							case 2:
								// An empty second level makes the first pick final: with "A"
								// picked, back receives "A" and A's id.
								if (response.getData().size() == 0) {
									mycourseDialogListener.back(cityName, "" + cityID, topCityId);
									dismiss();
								} else {
									maxLevel = 3;
									locationList_2 = response.getData();
									adapter.setData(locationList_2);
									radio_text_2.setChecked(true);
								}
								break;
							default:
								break;
						}
					}else{
						Toast.makeText(context,response.getMsg(),Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
			}

		});
	}

	/**
	 * Same flow one level down: an empty reply returns the two names joined so far, and a filled
	 * one sets maxLevel to 4 and checks tab 3.
	 */
	private void getthreeCity(String pid, final int level) {
		Map<String, String> params = new HashMap<>();
		params.put("procode", pid);
		OkhttpRequest.PostNow(context, "https://server.example:8880/api/common/getCitythree.json", "settpass", params, new StringCallback() {
			@Override
			public void onResponse(String result) {
				ProviceDataBean response = null;  //返回的对象
				try {
					response = new HttpAnalyze().analyze(result,ProviceDataBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (null != response) {
					if (response.getCode() == 200) {
						System.out.println("当前的层级--------------------------------->" + level);
						switch (level) {
							case 3:
								if (response.getData().size() == 0) {
									mycourseDialogListener.back(cityName, "" + cityID, topCityId);
									dismiss();
								} else {
									maxLevel = 4;
									locationList_3 = response.getData();
									adapter.setData(locationList_3);
									radio_text_3.setChecked(true);
								}
								break;
							default:
								break;
						}
					}else{
						Toast.makeText(context,response.getMsg(),Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onError(Call call, Exception e) {
				Toast.makeText(context,"网络错误",Toast.LENGTH_SHORT).show();
			}

		});
	}

	@Override
	public void onClick(View v) {
		 switch (v.getId()) { 
		case R.id.close:
			this.dismiss();
			break;
		default:
			break;
		}
		
	}
	
	
	class SelectionAdapter extends BaseAdapter{

		List<ProviceDataBean.DataBean> list;

		/**
		 * Keeps the given list reference, not a copy, and invalidates the view so the ListView
		 * rebuilds from the new list.
		 */
		public void setData(List<ProviceDataBean.DataBean> list){
			this.list=list;
			this.notifyDataSetInvalidated();
		}
		@Override
		public int getCount() {
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, so an id names a different row after each setData
			// call.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			// Recycled rows reuse the Holder stored in their tag; the dialog-wide holder field
			// only holds the row being bound.
			if(convertView==null){
				convertView=inflater.inflate(R.layout.pop_item, null);
				holder=new Holder();
				holder.name=convertView.findViewById(R.id.selecterDialog_name);
				holder.check_true=convertView.findViewById(R.id.check_true);
				convertView.setTag(holder);
			}else {
				holder=(Holder) convertView.getTag();
			}

			holder.name.setText(list.get(position).getProname());

			// A new listener is attached on each bind, and it reads list at tap time, so it picks
			// from whatever list the adapter holds at that moment.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					notifyDataSetChanged();
					if(type==1||type==3) {//类型3是性别选择
						mycourseDialogListener.back(list.get(position).getProname(), "" + list.get(position).getProid(), topCityId);
						dismiss();
					}else if(type==2) {//地址选择
						// mLevel is raised before use: a tap on level 1 makes it 2, so the name is
						// cut back to nameEnds[0] and the new end is stored in nameEnds[1].
						mLevel++;
						if (mLevel == 2) {
							topCityId = "" + list.get(position).getProid();
						}
						System.out.println("点击的时候的层级--------------------->" + mLevel);
						// Example: picks "A" then "BC" give nameEnds 0, 1, 3 and cityName "ABC";
						// going back to tab 2 and picking "D" makes mLevel 3, keeps "A"
						// (nameEnds[1] is 1) and gives "AD".
						cityName = cityName.substring(0, nameEnds[mLevel - 2]) + list.get(position).getProname();
						nameEnds[mLevel - 1] = cityName.length();
						cityID = list.get(position).getProid();
						if (mLevel == 2) {
							getCity(list.get(position).getProcode(), mLevel);
						}
						if (mLevel == 3) {
							getthreeCity(list.get(position).getProcode(), mLevel);
						}
						// A third-level pick needs no request: the joined name and this pick's id
						// go straight to the listener.
						if (mLevel == 4) {
							mycourseDialogListener.back(cityName, "" + cityID, topCityId);
							dismiss();
						}
					}
				}
			});
			return convertView;
		}
		
	}
	
	class Holder{
		ImageView check_true;
		private TextView name;
	}

}
