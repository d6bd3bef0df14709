/*
 * Models the message list answer: a status code and text, plus one NewsListBean per message with
 * its type, title, date string, icon address and read state.
 */
package dcdb.taianzw.com.message.bean;

import java.util.List;

/**
 * The message list, read by Gson from findNewsList.
 */
public class MessageBean {
    private int code;
    private String msg;
    private List<NewsListBean> newsList;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    public static class NewsListBean {
        private String typeName;
        private String title;
        /**
         * Kept as the received text; no date parsing is done here.
         */
        private String createDate;
        private String iconUrl;
        /**
         * Kept as the server's string, not as a boolean.
         */
        private String readState;

        public String getTypeName() {
            return typeName;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateDate() {
            return createDate;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getReadState() {
            return readState;
        }
    }
}
