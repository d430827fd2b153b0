// Stand-in for DanmakuFlameMaster's IDisplayer (master.flame.danmaku.danmaku.model.IDisplayer): the screen drawn on.
package master.flame.danmaku.danmaku.model;

public interface IDisplayer {
    float getDensity();
}
