package com.zaltatro.android.gallery;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * 相册可以选的文件类型。
 */
public enum MimeType {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/x-ms-bmp"),
    WEBP("image/webp");

    private final String mimeTypeName;

    MimeType(String mimeTypeName) {
        this.mimeTypeName = mimeTypeName;
    }

    public String getMimeTypeName() {
        return mimeTypeName;
    }

    /**
     * Every image type, GIF included.
     */
    public static Set<MimeType> ofImage() {
        return EnumSet.allOf(MimeType.class);
    }

    /**
     * The still image types: everything but GIF.
     */
    public static Set<MimeType> allImages() {
        return EnumSet.of(JPEG, PNG, BMP, WEBP);
    }

    /**
     * The types a web page's accept list names: "image/*" stands for every image type, other
     * entries match one type exactly. Empty when nothing matches or the list is null.
     */
    public static List<MimeType> fromMimeTypes(List<String> accepts) {
        List<MimeType> types = new ArrayList<>();
        if (accepts == null) {
            return types;
        }
        for (MimeType type : values()) {
            for (String accept : accepts) {
                if (type.mimeTypeName.equals(accept) || "image/*".equals(accept)) {
                    types.add(type);
                    break;
                }
            }
        }
        return types;
    }
}
