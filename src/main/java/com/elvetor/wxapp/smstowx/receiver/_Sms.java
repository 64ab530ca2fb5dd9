package com.elvetor.wxapp.smstowx.receiver;

class _Sms
{
    String phNum;
    String body;
    long time;

    _Sms(String phNum, String body, long time)
    {// 封装短信的临时类
        this.phNum = phNum;
        this.body = body;
        this.time = time;
    }
}
