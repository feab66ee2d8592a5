// Stand-in for the Baidu location SDK's LocationClientOption (not the real one): keeps the
// settings a LocationClient is given (GPS on, coordinate type, milliseconds between fixes).
package com.baidu.location;

public class LocationClientOption
{

    public void setOpenGps(boolean openGps)
    {
        this.openGps = openGps;
    }

    public void setCoorType(String coorType)
    {
        this.coorType = coorType;
    }

    public void setScanSpan(int scanSpan)
    {
        this.scanSpan = scanSpan;
    }

    private boolean openGps;
    private String coorType;
    private int scanSpan;
}
