/*
 * Response wrapper whose data is a plain list of FundBean records. Each FundBean is a mutable
 * holder of fourteen String fields, with a getter and a setter per field and a toString that
 * prints every field. Unlike most response classes in this package, none of these accessors
 * replaces null with an empty value. getData can return null, and every FundBean getter returns
 * its field unchanged. All values, including id and yield_rate, are Strings, so callers parse them
 * before any numeric use.
 */
package com.drasatix.dl_android.model.response;

import net.response.BaseResponseBean;

import java.util.List;

public class ResponseFundList extends BaseResponseBean {

    /**
     * Declared as the List interface rather than ArrayList, and getData has no empty fallback, so
     * iterate it only after a null check.
     */
    private List<FundBean> data;

    public List<FundBean> getData() {
        return data;
    }

    public static class FundBean {

        private String id;
        private String risk_type_tag;
        private String risk_type;
        private String url;
        private String classify;
        private String fund_type;
        private String chinese_name;
        private String english_name;
        private String tag_name;
        private String description;
        private String recommend_reason;
        private String yield_name;
        private String yield_rate;
        private String category;

        /**
         * id is a String here, unlike the int ids of other response beans in this package, so
         * compare it with equals rather than ==.
         */
        public String getId() {
            return id;
        }

        /**
         * Setters let a caller edit a bean in place. getData hands out the stored list and its
         * bean instances, so an edit is seen by every other holder of that list.
         */
        public void setId(String id) {
            this.id = id;
        }

        public String getRisk_type_tag() {
            return risk_type_tag;
        }

        public void setRisk_type_tag(String risk_type_tag) {
            this.risk_type_tag = risk_type_tag;
        }

        public String getRisk_type() {
            return risk_type;
        }

        public void setRisk_type(String risk_type) {
            this.risk_type = risk_type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClassify() {
            return classify;
        }

        public void setClassify(String classify) {
            this.classify = classify;
        }

        public String getFund_type() {
            return fund_type;
        }

        public void setFund_type(String fund_type) {
            this.fund_type = fund_type;
        }

        public String getChinese_name() {
            return chinese_name;
        }

        public void setChinese_name(String chinese_name) {
            this.chinese_name = chinese_name;
        }

        public String getEnglish_name() {
            return english_name;
        }

        public void setEnglish_name(String english_name) {
            this.english_name = english_name;
        }

        public String getTag_name() {
            return tag_name;
        }

        public void setTag_name(String tag_name) {
            this.tag_name = tag_name;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getRecommend_reason() {
            return recommend_reason;
        }

        public void setRecommend_reason(String recommend_reason) {
            this.recommend_reason = recommend_reason;
        }

        public String getYield_name() {
            return yield_name;
        }

        public void setYield_name(String yield_name) {
            this.yield_name = yield_name;
        }

        /**
         * Returned as raw text with no formatting and no null substitution; a view that shows it
         * directly needs its own null handling.
         */
        public String getYield_rate() {
            return yield_rate;
        }

        public void setYield_rate(String yield_rate) {
            this.yield_rate = yield_rate;
        }

        public String getCategory() {
            return category;
        }

        public void setCategory(String category) {
            this.category = category;
        }

        /**
         * String fields are wrapped in single quotes, so a null field prints as 'null' and an
         * empty one as ''. This lets logs tell the two cases apart, for example id='null' versus
         * id=''.
         */
        @Override
        public String toString() {
            return "FundBean{" +
                    "id='" + id + '\'' +
                    ", risk_type_tag='" + risk_type_tag + '\'' +
                    ", risk_type='" + risk_type + '\'' +
                    ", url='" + url + '\'' +
                    ", classify='" + classify + '\'' +
                    ", fund_type='" + fund_type + '\'' +
                    ", chinese_name='" + chinese_name + '\'' +
                    ", english_name='" + english_name + '\'' +
                    ", tag_name='" + tag_name + '\'' +
                    ", description='" + description + '\'' +
                    ", recommend_reason='" + recommend_reason + '\'' +
                    ", yield_name='" + yield_name + '\'' +
                    ", yield_rate='" + yield_rate + '\'' +
                    ", category='" + category + '\'' +
                    '}';
        }
    }
}
