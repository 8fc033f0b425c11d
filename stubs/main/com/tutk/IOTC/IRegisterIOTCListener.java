// Stand-in for the TUTK IOTC SDK's listener interface (outside code no registry serves): what a
// camera reports to those registered with it.
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveFrameData(Camera camera, int avChannel, Bitmap bmp);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);

    void receiveSessionInfo(Camera camera, int resultCode);
}
