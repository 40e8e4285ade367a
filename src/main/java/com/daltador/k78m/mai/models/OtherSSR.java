/*
 * Other SSR entry read via Gson from the keys SSRCODE and Amount, with the amount kept as text
 * rather than a number.
 */
package com.daltador.k78m.mai.models;

import com.google.gson.annotations.SerializedName;

public class OtherSSR {
        @SerializedName("SSRCODE")
        private String ssrCode;

        @SerializedName("Amount")
        private String amount;

        public void setAmount(String amount) {
                this.amount = amount;
        }

        public void setSsrCode(String ssrCode) {
                this.ssrCode = ssrCode;
        }

        public String getSsrCode() {
                return ssrCode;
        }

        public String getAmount() {
                return amount;
        }
    }
