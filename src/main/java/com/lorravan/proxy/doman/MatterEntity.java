/*
 * Name and value pair whose toString prints both quoted: name a and value b give
 * MatterEntity{name='a', value='b'}.
 */
package com.lorravan.proxy.doman;

public class MatterEntity
{
    public String name;
    public String value;

    @Override
    public String toString()
    {
        return "MatterEntity{" + "name='" + name + '\'' + ", value='" + value + '\'' + '}';
    }
}
