package com.wp.commonlib.resp;

import java.util.List;

/**
 * Line protocols offered ("http", "sock", "ssr") and the preselected one.
 */
public class ModeResp {
    public List<Entity> mode;
    /**
     * select may be null and is a separate object from the entries of mode.
     */
    public Entity select;

    public static class Entity {
        public String mode;
        public String name;
    }
}
