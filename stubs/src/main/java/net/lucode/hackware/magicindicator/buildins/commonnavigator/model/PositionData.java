// Stand-in for MagicIndicator's PositionData (...commonnavigator.model.PositionData): bounds of one title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft, mTop, mRight, mBottom;
    public int mContentLeft, mContentTop, mContentRight, mContentBottom;
}
