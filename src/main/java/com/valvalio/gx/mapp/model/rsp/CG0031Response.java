/*
 * Returns message categories and individual messages in two separate lists. MessageType holds a
 * category id, name, count, and the latest item's name and time, all as strings. Message holds an
 * id, an int type, text, description, a time string and an int read flag. Nothing links a
 * Message's int type to a MessageType's string id, so matching them needs a conversion by the
 * caller.
 */
package com.valvalio.gx.mapp.model.rsp;

import com.valvalio.gx.mapp.model.GXCBody;

import java.util.List;

/**
 * GX 消息类型 / 消息列表
 */
public class CG0031Response extends GXCBody {

    private List<MessageType> messageTypes;
    private List<Message> msgs;

    public List<MessageType> getMessageTypes() {
        return messageTypes;
    }

    public void setMessageTypes(List<MessageType> messageTypes) {
        this.messageTypes = messageTypes;
    }

    public List<Message> getMsgs() {
        return msgs;
    }

    public void setMsgs(List<Message> msgs) {
        this.msgs = msgs;
    }

    /**
     * 消息类型
     */
    public static class MessageType extends GXCBody {

        private String typeId;
        private String typeName;
        // 未读数
        private String count;
        // 最新一条
        private String newName;
        private String newTime;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        /**
         * The count is a String, so it must be parsed before any arithmetic and may be null or
         * non-numeric.
         */
        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getNewName() {
            return newName;
        }

        public void setNewName(String newName) {
            this.newName = newName;
        }

        public String getNewTime() {
            return newTime;
        }

        public void setNewTime(String newTime) {
            this.newTime = newTime;
        }
    }

    /**
     * 消息，内容在 expand 的 CONTENT 中
     */
    public static class Message extends GXCBody {

        /**
         * Snake_case fields give accessors like getMsg_id. Bean-style mappers take property names
         * from these accessors, so renaming a field or accessor changes the expected key.
         */
        private String msg_id;
        private int message_type;
        private String message;
        private String msg_des;
        /**
         * Time is kept as text with no parsing, so sorting by it uses string order unless the
         * value is parsed first.
         */
        private String msg_time;
        // 1 已读
        private int has_read;

        public String getMsg_id() {
            return msg_id;
        }

        public void setMsg_id(String msg_id) {
            this.msg_id = msg_id;
        }

        public int getMessage_type() {
            return message_type;
        }

        public void setMessage_type(int message_type) {
            this.message_type = message_type;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getMsg_des() {
            return msg_des;
        }

        public void setMsg_des(String msg_des) {
            this.msg_des = msg_des;
        }

        public String getMsg_time() {
            return msg_time;
        }

        public void setMsg_time(String msg_time) {
            this.msg_time = msg_time;
        }

        /**
         * Primitive int, so an unset flag reads 0, not the read value.
         */
        public int getHas_read() {
            return has_read;
        }

        public void setHas_read(int has_read) {
            this.has_read = has_read;
        }
    }
}
