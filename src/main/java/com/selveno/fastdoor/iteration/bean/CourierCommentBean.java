/*
 * Holds a courier's comment list as returned by the server: the response wraps a DataEntity with
 * status and kind strings and a list of DataDataEntity rows, each pairing a score, order info and
 * time with the commenter's CommentEntity. All of the classes are plain getter and setter holders.
 */
package com.selveno.fastdoor.iteration.bean;

import com.selveno.fastdoor.base.BaseResponse;

import java.util.List;

public class CourierCommentBean extends BaseResponse {

    /**
     * Null until set or parsed, so callers must check it before reading the list.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    public static class DataEntity {
        private String status;
        private String kind;

        /**
         * The comment rows sit one level down, at getData().getData(), and the list may be null
         * when absent.
         */
        private List<DataDataEntity> data;

        public void setStatus(String status) {
            this.status = status;
        }

        public void setKind(String kind) {
            this.kind = kind;
        }

        public void setData(List<DataDataEntity> data) {
            this.data = data;
        }

        public String getStatus() {
            return status;
        }

        public String getKind() {
            return kind;
        }

        public List<DataDataEntity> getData() {
            return data;
        }
    }

    public static class DataDataEntity {
        private CommentEntity comment;
        /**
         * A primitive, so a missing score reads as 0 rather than null.
         */
        private int score;
        /**
         * Snake_case names match the JSON keys when Gson fills these fields by name.
         */
        private String order_info;
        private String time;

        public void setComment(CommentEntity comment) {
            this.comment = comment;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setOrder_info(String order_info) {
            this.order_info = order_info;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public CommentEntity getComment() {
            return comment;
        }

        public int getScore() {
            return score;
        }

        public String getOrder_info() {
            return order_info;
        }

        public String getTime() {
            return time;
        }
    }

    public static class CommentEntity {
        private String head_portrait_url;
        private String name;
        /**
         * Kept as a raw int code; this class gives the values no meaning.
         */
        private int gender;
        private String content;

        public void setHead_portrait_url(String head_portrait_url) {
            this.head_portrait_url = head_portrait_url;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGender(int gender) {
            this.gender = gender;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getHead_portrait_url() {
            return head_portrait_url;
        }

        public String getName() {
            return name;
        }

        public int getGender() {
            return gender;
        }

        public String getContent() {
            return content;
        }
    }
}
