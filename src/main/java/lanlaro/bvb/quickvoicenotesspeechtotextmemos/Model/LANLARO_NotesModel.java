/*
 * Carries one note's values read-only: the constructor sets every field and only getters follow,
 * so changing a note means building a new instance.
 */
package lanlaro.bvb.quickvoicenotesspeechtotextmemos.Model;

import java.io.Serializable;

/**
 * One row of the Notes table. Serializable, since it travels in Intents as the "note" extra.
 */
public class LANLARO_NotesModel implements Serializable {

    int id;
    String title;
    int cid;
    int rid;
    String apath;
    /**
     * A boxed Long, so it can be null and getTime then returns null; unboxing that into a long
     * would throw a NullPointerException.
     */
    Long time;

    public LANLARO_NotesModel(int id, String title, int cid, int rid, String apath, Long time) {
        this.id = id;
        this.title = title;
        this.cid = cid;
        this.rid = rid;
        this.apath = apath;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getCid() {
        return cid;
    }

    public int getRid() {
        return rid;
    }

    public String getApath() {
        return apath;
    }

    public Long getTime() {
        return time;
    }
}
