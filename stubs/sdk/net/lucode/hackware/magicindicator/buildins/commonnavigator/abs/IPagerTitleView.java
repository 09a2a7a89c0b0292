// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator...IPagerTitleView), not served by Maven Central:
// a tab title; told when it becomes selected or not, and how far the pager has scrolled into or out of it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
