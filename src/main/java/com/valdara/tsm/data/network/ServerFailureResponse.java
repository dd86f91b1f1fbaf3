package com.valdara.tsm.data.network;

/**
 * The server answered with success false (the code from its error data), or its response failed
 * the signature check (17030101 signature missing, 17030106 signature mismatch).
 */
public class ServerFailureResponse extends ExceptionWithErrorCode {

    private static final long serialVersionUID = 4012596427810634551L;

    private int code;

    public ServerFailureResponse(int code) {
        this.code = code;
    }

    @Override
    public int getCode() {
        return code;
    }

}
