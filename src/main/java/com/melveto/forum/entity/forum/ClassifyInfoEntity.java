/*
 * Holds one classify entry made of an int kindid, identifier, name and type strings, an int
 * required, and maxlength and select kept as Strings. It also holds an ImageData giving an image
 * url with int width and height. Neither class implements Serializable. image is null until set,
 * so it needs a check before its size is read.
 */
package com.melveto.forum.entity.forum;

public class ClassifyInfoEntity {
    private int kindid;
    private String identifier;
    private String name;
    private String type;
    private int required;
    /**
     * maxlength is a String, not an int, so using it as a length limit means parsing it and
     * handling null or non-numeric text.
     */
    private String maxlength;
    private String select;
    private ImageData image;

    public int getKindid() {
        return kindid;
    }

    public void setKindid(int kindid) {
        this.kindid = kindid;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getRequired() {
        return required;
    }

    public void setRequired(int required) {
        this.required = required;
    }

    public String getMaxlength() {
        return maxlength;
    }

    public void setMaxlength(String maxlength) {
        this.maxlength = maxlength;
    }

    public String getSelect() {
        return select;
    }

    public void setSelect(String select) {
        this.select = select;
    }

    public ImageData getImage() {
        return image;
    }

    public void setImage(ImageData image) {
        this.image = image;
    }


    public static class ImageData {
        private String url;
        /**
         * width and height read 0 when unset, so any aspect-ratio math built on them must guard
         * against dividing by zero.
         */
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
