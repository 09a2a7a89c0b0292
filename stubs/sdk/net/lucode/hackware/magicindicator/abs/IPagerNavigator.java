// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by Maven Central: what a
// MagicIndicator hosts; gets the pager's scroll and selection.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();
}
