// Stand-in for MobTech SMSSDK's cn.smssdk.EventHandler (no registry serves the SDK):
// receives the outcome of each SMSSDK call.
package cn.smssdk;

public class EventHandler {
    public void beforeEvent(int event, Object data) {
    }

    public void afterEvent(int event, int result, Object data) {
    }
}
