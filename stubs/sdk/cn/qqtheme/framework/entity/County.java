// Stand-in for AndroidPicker (cn.qqtheme.framework.entity.County), not served by Maven Central: a district.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
