package com.dallara.haipa.bean;

import com.dallara.haipa.util.BaseResponse;

import java.util.List;

/**
 * Answer of cardList.json (the bound bank cards) and of deleteCard.json and
 * apply4CashWithdrawals.json, which send code and msg only.
 */
public class BankCardData extends BaseResponse<List<BankCardData.DataBean>> {

    /**
     * pressStatus is not sent by the server: it marks the card picked on the withdraw screen.
     */
    public static class DataBean {

        private int id;
        private String bankName;
        private String bankLogo;
        private String cardNo;
        private String cardName;
        private String idNo;
        private String phone;
        private boolean pressStatus;

        public int getId() {
            return id;
        }

        public String getBankName() {
            return bankName;
        }

        public String getBankLogo() {
            return bankLogo;
        }

        public String getCardNo() {
            return cardNo;
        }

        public String getCardName() {
            return cardName;
        }

        public String getIdNo() {
            return idNo;
        }

        public String getPhone() {
            return phone;
        }

        public boolean isPressStatus() {
            return pressStatus;
        }

        public void setPressStatus(boolean pressStatus) {
            this.pressStatus = pressStatus;
        }
    }
}
