/*
 * Serializable tutorial data: the help list holds one entry per step, each with an image reference
 * and text. Both classes fix serialVersionUID at 1, so serialized forms stay compatible while the
 * fields are unchanged.
 */
package com.iflytek.kuyin.bizmvbase.phoneshowpermission;

import java.io.Serializable;
import java.util.List;

/**
 * 各权限步骤的教程：按步骤序号取图片和文字
 */
public class PermissionInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    public List<Help> help;

    public static class Help implements Serializable {
        private static final long serialVersionUID = 1L;
        public String image;
        public String content;
    }
}
