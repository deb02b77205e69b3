/*
 * Ad config reply parsed by Gson from the ad_config call. The snake_case field names are the JSON
 * keys, so renaming one stops it from being filled. data holds the site, whose attr describes the
 * fallback video, and an ad record.
 */
package com.eltator.adv.realize.bean;

import com.eltator.gamesdk.net.model.BaseDataV2;

import java.io.Serializable;

public class AdConfig extends BaseDataV2 {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private Site site;
        private Ad ad;

        public Site getSite() {
            return site;
        }

        public Ad getAd() {
            return ad;
        }

        /**
         * Serializable together with Attr, so a whole Site can be put into a Bundle or Intent
         * extra.
         */
        public static class Site implements Serializable {

            private String site_id;
            private String ad_appid;
            private String ad_type;
            private Attr attr;

            public String getSite_id() {
                return site_id;
            }

            public String getAd_appid() {
                return ad_appid;
            }

            public String getAd_type() {
                return ad_type;
            }

            public Attr getAttr() {
                return attr;
            }

            public static class Attr implements Serializable {

                /**
                 * Used as the marker of which video is currently downloading.
                 */
                private String video_hash;
                /**
                 * Expected length in bytes; VideoDownloadTask keeps a download only when the
                 * file's length equals this.
                 */
                private long video_size;
                private String video_url;

                public String getVideo_hash() {
                    return video_hash;
                }

                public long getVideo_size() {
                    return video_size;
                }

                public String getVideo_url() {
                    return video_url;
                }
            }
        }

        public static class Ad implements Serializable {

            private String ad_id;
        }
    }
}
