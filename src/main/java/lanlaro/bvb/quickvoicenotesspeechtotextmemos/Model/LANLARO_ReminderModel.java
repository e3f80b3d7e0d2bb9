package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model;

/**
 * One row of the Reminder table. Sound, vibrate and repeat are 1 for on and 0 for off. Gson turns
 * it to and from the JSON that the reminder's work request carries.
 */
public class LANLARO_ReminderModel {

    int id;
    int nid;
    Long time;
    int sound;
    int vibrate;
    int repeat;

    public LANLARO_ReminderModel() {
    }

    public LANLARO_ReminderModel(int id, int nid, Long time, int sound, int vibrate, int repeat) {
        this.id = id;
        this.nid = nid;
        this.time = time;
        this.sound = sound;
        this.vibrate = vibrate;
        this.repeat = repeat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNid() {
        return nid;
    }

    public void setNid(int nid) {
        this.nid = nid;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public int getSound() {
        return sound;
    }

    public void setSound(int sound) {
        this.sound = sound;
    }

    public int getVibrate() {
        return vibrate;
    }

    public void setVibrate(int vibrate) {
        this.vibrate = vibrate;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }
}
