package com.zaltatro.android.share.dynamic.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享到动态的模板：可选模板（各有 id）和是否开着。
 */
public class DynamicShareHelper {

    private final List<Template> templates = new ArrayList<Template>();
    private boolean enabled;

    public boolean isEnabled() {
        return enabled && !templates.isEmpty();
    }

    public void setTemplates(List<Template> list, boolean enabled) {
        templates.clear();
        if (list != null) {
            templates.addAll(list);
        }
        this.enabled = enabled;
    }

    /** id 为 templateId 的模板的位置，没有时 -1 */
    public int indexOf(int templateId) {
        for (int i = 0; i < templates.size(); i++) {
            if (templates.get(i).getId() == templateId) {
                return i;
            }
        }
        return -1;
    }

    public Template getItem(int position) {
        return templates.get(position);
    }

    public static class Template {
        private int id;

        public Template(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }
    }
}
