/*
 * Holds a nested forum listing: a ret value and text at the top, then data with a list of forum
 * groups, and each group holds its own list of subforums. Every member is a private field with a
 * plain getter and setter and there is no logic, so unset object fields stay null and unset
 * numbers stay 0. Readers must check data, forums and subforum for null before walking down the
 * tree.
 */
package com.melveto.forum.entity.forum;

import java.util.List;

public class ResultAllForumEntity {
    /**
     * Defaults to 0 if never set; nothing here gives meaning to any value, so callers decide which
     * values count as success.
     */
    private int ret;
    private String text;
    /**
     * Null until setData is called, so getData().getForums() then throws a NullPointerException.
     */
    private DataEntity data;

    public int getRet() {
        return ret;
    }

    public void setRet(int ret) {
        this.ret = ret;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }


    public static class DataEntity {
        /**
         * getForums hands back this same list, not a copy, so a caller that sorts or edits it
         * changes the stored state.
         */
        private List<ForumsEntity> forums;

        public List<ForumsEntity> getForums() {
            return forums;
        }

        public void setForums(List<ForumsEntity> forums) {
            this.forums = forums;
        }

        public static class ForumsEntity {
            private String name;
            /**
             * Plain boolean, false unless set, kept apart from any flags on the subforums.
             */
            private boolean selected;
            private List<SubforumEntity> subforum;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public List<SubforumEntity> getSubforum() {
                return subforum;
            }

            public void setSubforum(List<SubforumEntity> subforum) {
                this.subforum = subforum;
            }


            public static class SubforumEntity {
                /**
                 * Kept as a String here, while ForumHotPlatEntity stores fid as an int, so
                 * matching the two needs String.valueOf or Integer.parseInt, and parseInt throws
                 * on non-numeric text.
                 */
                private String fid;
                private String name;
                private String logo;
                private String url;
                private int favors;
                /**
                 * An int rather than a boolean, so any number is stored as given and must be
                 * compared against an explicit value.
                 */
                private int isfavor;
                private int is_skip;
                private int is_sort;
                private int default_order;
                /**
                 * Its types list may be null when never set, which leaves the subforum with no
                 * theme types to offer.
                 */
                private ThemeTypeEntity type;

                public String getFid() {
                    return fid;
                }

                public void setFid(String fid) {
                    this.fid = fid;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getLogo() {
                    return logo;
                }

                public void setLogo(String logo) {
                    this.logo = logo;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public int getFavors() {
                    return favors;
                }

                public void setFavors(int favors) {
                    this.favors = favors;
                }

                public int getIsfavor() {
                    return isfavor;
                }

                public void setIsfavor(int isfavor) {
                    this.isfavor = isfavor;
                }

                public int getIs_skip() {
                    return is_skip;
                }

                public void setIs_skip(int is_skip) {
                    this.is_skip = is_skip;
                }

                public int getIs_sort() {
                    return is_sort;
                }

                public void setIs_sort(int is_sort) {
                    this.is_sort = is_sort;
                }

                public int getDefault_order() {
                    return default_order;
                }

                public void setDefault_order(int default_order) {
                    this.default_order = default_order;
                }

                public ThemeTypeEntity getType() {
                    return type;
                }

                public void setType(ThemeTypeEntity type) {
                    this.type = type;
                }
            }
        }
    }
}
