/*
 * Holds a parsed "sorted_songs" list, where each Sorter pairs a key and its own order value with
 * songs that each carry an id and an order value. Nothing here sorts anything; callers read the
 * order numbers and arrange the songs themselves.
 */
package com.valdara.tsm.data.network.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetSortersResponse {

    @SerializedName("sorted_songs")
    private List<Sorter> sorters;

    public List<Sorter> getSorters() {
        return sorters;
    }

    public static class Sorter{
        @SerializedName("key")
        private String key;

        @SerializedName("order")
        private int order;

        @SerializedName("songs")
        private List<SortedSong> songs;

        public String getKey() {
            return key;
        }

        public int getOrder() {
            return order;
        }

        public List<SortedSong> getSongs() {
            return songs;
        }

        /**
         * Refers to a song only by its id and its position value; no other song data is carried.
         */
        public static class SortedSong{
            @SerializedName("id")
            private String songId;

            @SerializedName("order")
            private int order;

            public String getSongId() {
                return songId;
            }

            public int getOrder() {
                return order;
            }
        }
    }
}
