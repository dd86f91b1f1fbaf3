package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Exchanges a Google or Facebook sign-in for the server's access token (POST auth/token).
 */
public class Auth {

    public static class AuthRequest {

        /**
         * The provider, "Google" or "Facebook".
         */
        @SerializedName("login_type")
        private String loginType;

        /**
         * The provider's token: Google's id token or Facebook's access token.
         */
        @SerializedName("token")
        private String token;

        public AuthRequest(String loginType, String token) {
            this.loginType = loginType;
            this.token = token;
        }
    }

    public static class AuthResponse {

        @SerializedName("is_new_user")
        private boolean isNewUser;

        @SerializedName("token")
        private Token token;

        public boolean isNewUser() {
            return isNewUser;
        }

        public Token getToken() {
            return token;
        }

        public static class Token {

            @SerializedName("access_token")
            private String accessToken;

            public String getAccessToken() {
                return accessToken;
            }
        }
    }
}
