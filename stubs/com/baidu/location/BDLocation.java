// Stand-in for the Baidu location SDK's BDLocation (not the real one): one fix of the device, with
// the city it lies in, its accuracy radius in metres and its heading in degrees.
package com.baidu.location;

public class BDLocation
{

    BDLocation(String city, float radius, float direction)
    {
        this.city = city;
        this.radius = radius;
        this.direction = direction;
    }

    public String getCity()
    {
        return city;
    }

    public float getRadius()
    {
        return radius;
    }

    public float getDerect()
    {
        return direction;
    }

    private final String city;
    private final float radius;
    private final float direction;
}
