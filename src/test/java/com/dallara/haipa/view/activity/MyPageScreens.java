package com.dallara.haipa.view.activity;

import android.app.Activity;
import android.view.View;

import com.dallara.haipa.AppTest;
import com.dallara.haipa.view.fragment.PersonalFragment;

/**
 * My page (bar position 4 of the main screen) and the screens it leads to, opened as the app opens
 * them. The screens are closed after each test, which frees the singleton fragments they host.
 */
abstract class MyPageScreens extends AppTest {

    /** Logs the member in and shows my page once it has loaded. */
    MainActivity myPage(int member) {
        logIn(member);
        final MainActivity main = launch(MainActivity.class);
        tap(main, "自己");
        final String name = server.store.member(member).niceName;
        await("my page", () -> withText(page(), name) != null);
        settle();
        return main;
    }

    /** My page's view (the main screen holds the other bar items' views too). */
    static View page() {
        return PersonalFragment.getInstance().getView();
    }

    static boolean shows(Activity screen, String text) {
        return withText(screen.getWindow().getDecorView(), text) != null;
    }

}
