/*
 * Stand-in for the WeChat open SDK (not served by any registry), under the names the app calls; it
 * answers from com.lorvelia.stubsocial.StandInAccounts, with no network.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {

    /**
     * The real interface declares checkArgs and serialize.
     */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
