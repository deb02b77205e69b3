/*
 * Data holder for a dialog tip: a message string plus a nested Button that carries one user_back
 * string. Only getters exist, so the private fields are filled by whatever populates the object.
 */
package com.eltator.gamesdk.net.model;

public class DialogDataTipsBean {

    private String msge;
    private Button button;

    public String getMsge() {
        return msge;
    }

    public Button getButton() {
        return button;
    }

    public static class Button {

        private String user_back;

        public String getUser_back() {
            return user_back;
        }
    }
}
