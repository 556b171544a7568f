package com.wp.commonlib.resp;

/**
 * Base of the server answers: status 1 is ok, 0 is not ok, anything else a server error.
 */
public class Resp {
    public int status;

    public boolean isOk() {
        return status == 1;
    }

    /**
     * For any other status, e.g. 2, both isOk and isNotOk are false.
     */
    public boolean isNotOk() {
        return status == 0;
    }
}
