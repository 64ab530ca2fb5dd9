package com.elvetor.wxapp.smstowx.socket;

import agent.common.ResultValueCallback;

import android.content.Context;

import com.elvetor.wxapp.smstowx.common.PubVals;
import com.elvetor.wxapp.smstowx.common.xLog;
import com.elvetor.wxapp.smstowx.receiver.NetworkStatusIntentService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Date;

/**
 * socket客户端
 * 
 */
public class SocketClient
{
    private static final String TAG = SocketClient.class.getName();
    public static final byte[] NewlineDelimiterBytes = { 0x11, 0x12 };
    private final static String sNewlineDelimiterBytes = new String(
            NewlineDelimiterBytes);
    private static volatile Socket _socket;
    private static volatile boolean _isClosed;

    private static String _host;
    private static int _port;
    public static long cloud_last_active_time;
    private static int reconnectCnt = 0;
    private static Context _ctx;
    private static ArrayList<Byte> _buf = new ArrayList<Byte>();

    public SocketClient(Context ctx, String host, int port)
    {
        _host = host;
        _port = port;
        _isClosed = false;
        _ctx = ctx;
    }

    public void _close()
    {
        if (_socket != null)
        {
            try
            {
                xLog.d(TAG, "检测到断网, 预关闭网络连接的输入流...");
                _socket.shutdownInput();
            }
            catch (IOException e1)
            {
            }
            try
            {
                xLog.d(TAG, "检测到断网, 预关闭网络连接的输出流...");
                _socket.shutdownOutput();
            }
            catch (IOException e2)
            {
            }
            try
            {
                xLog.d(TAG, "检测到断网, 预关闭网络连接...");
                _socket.close();
            }
            catch (IOException e3)
            {
            }
        }
    }

    public void asyncReceiveCloudData(
            final ResultValueCallback<String> cb)
    {
        new Thread()
        {
            public void run()
            {
                while (!_isClosed)
                {
                    xLog.d(TAG, "测试网络连接......_socket:%s, isconn:%s",
                            _socket,
                            (_socket != null ? _socket.isConnected() : false));
                    if (_socket != null && _socket.isConnected())
                    {
                        try
                        {
                            xLog.d(TAG, "获取网络输入流.....");
                            InputStream in = _socket.getInputStream();
                            for (int b; (b = in.read()) >= 0;)
                            {
                                // 0x12 结束一条消息, 之前缓存的 0x11 被丢弃
                                if (b == 0x12)
                                {
                                    if (!_buf.isEmpty())
                                    {
                                        _buf.remove(_buf.size() - 1);
                                    }
                                    byte[] bufTmp = new byte[_buf.size()];
                                    for (int i = 0; i < bufTmp.length; i++)
                                    {
                                        bufTmp[i] = _buf.get(i);
                                    }
                                    _buf.clear();
                                    String jsonstr = new String(bufTmp, "GBK");
                                    cb.onResult(jsonstr.length(), jsonstr);
                                }
                                else
                                {
                                    _buf.add((byte) b);
                                }
                            }
                            in.close();
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                        xLog.d(TAG, "输入流读取完成.....");
                    }
                    if (_ctx != null && !_isClosed)
                    {
                        _isClosed = (!PubVals.getProps(_ctx)
                                .enableRemotePro());
                    }
                    xLog.d(TAG, "检测到断网?????????..");
                    if (!_isClosed)
                    {
                        xLog.d(TAG, "检测到断网, 正在尝试重连...");
                        _buf.clear();
                        _close();
                        if (reconnectCnt++ > 0)
                        {
                            try
                            {
                                long rand = (long) (15000 * Math.random());
                                xLog.d(TAG, "检查到断网,休眠:%d", rand);
                                Thread.sleep(rand);
                            }
                            catch (InterruptedException e)
                            {
                            }
                        }
                        try
                        {
                            xLog.d(TAG, "检测到断网, 开始建立网络连接...");
                            _socket = new Socket();
                            InetSocketAddress isa = new InetSocketAddress(
                                    _host, _port);
                            _socket.connect(isa, 10000);
                            xLog.d(TAG, "检测到断网, 测试已建立的网络连接, 是否联通...");
                            if (_socket != null && _socket.isConnected())
                            {
                                xLog.d(TAG, "建立的网络连接, 已经联通...");
                                cb.onResult(0, null);
                                continue;
                            }
                            xLog.d(TAG, "建立的网络连接, 未联通...");
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
                xLog.d(TAG, "Socket已经中断...");
            }
        }.start();
    }

    public void close()
    {
        if (_socket != null)
        {
            _isClosed = true;
            _close();
        }
        xLog.d(TAG, "socket shutdown gracefully.");
    }

    public void cyclePing()
    {
        new Thread()
        {
            public void run()
            {
                while (!_isClosed)
                {
                    long currUpdTime = (new Date().getTime() - cloud_last_active_time);

                    if (_socket != null && _socket.isConnected())
                    {
                        xLog.d(TAG, "connected 0 ! currUpdTime:%d; last_act_time:%d",
                                currUpdTime, cloud_last_active_time);
                        if (currUpdTime >= PubVals.PingTimeInterval * 1000)
                        {
                            send("P|0");
                        }
                        else
                        {
                            xLog.d(TAG, "currUpdTime:%d; last_act_time:%d",
                                    currUpdTime, cloud_last_active_time);
                        }
                    }
                    try
                    {
                        Thread.sleep(20 * 1000);
                    }
                    catch (InterruptedException e)
                    {
                    }
                    if (_ctx != null && !_isClosed)
                    {
                        _isClosed = (!PubVals.getProps(_ctx)
                                .enableRemotePro());
                        if (_isClosed)
                        {
                            xLog.d(TAG, "检测到增强远程功能开关已经关闭, Socket中止.");
                            _close();
                        }
                    }
                }
            }
        }.start();
    }

    public boolean isConnected()
    {
        return _socket != null && _socket.isConnected();
    }

    public void reConnected()
    {
        if (_socket != null)
        {
            try
            {
                _socket.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    public boolean send(String str)
    {
        if (isConnected())
        {
            try
            {
                OutputStream out = _socket.getOutputStream();
                out.write((str + sNewlineDelimiterBytes).getBytes());
                out.flush();
                cloud_last_active_time = new Date().getTime();
                NetworkStatusIntentService.restart(_ctx);
                return true;
            }
            catch (IOException e1)
            {
                e1.printStackTrace();
            }
        }
        return false;
    }

}
