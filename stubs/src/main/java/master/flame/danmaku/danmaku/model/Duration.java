// Stand-in for DanmakuFlameMaster's Duration (master.flame.danmaku.danmaku.model.Duration): a display time in ms.
package master.flame.danmaku.danmaku.model;

public class Duration {
    public long value;

    public Duration(long initValue) {
        value = initValue;
    }
}
