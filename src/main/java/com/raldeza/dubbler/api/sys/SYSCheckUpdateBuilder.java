/*
 * Fills an SYSCheckUpdateRequest with the app version code, the OS version and the integer OS
 * type.
 */
package com.raldeza.dubbler.api.sys;

public class SYSCheckUpdateBuilder {
    private SYSCheckUpdateRequest request = new SYSCheckUpdateRequest();

    public SYSCheckUpdateBuilder(String versionCode, String osOversion, int osType) {
        super();
        request.mVersionCode = versionCode;
        request.mOSType = osType;
        request.mOSOversion = osOversion;
        // Set in the constructor, so the flag is already on when getRequest hands out the request.
        request.setIgnoreResult(true);
    }

    public SYSCheckUpdateRequest getRequest() {
        return request;
    }
}
