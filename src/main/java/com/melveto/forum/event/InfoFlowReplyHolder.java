package com.melveto.forum.event;

import com.melveto.forum.entity.infoflowmodule.InfoFlowPaiEntity;

/**
 * A reply added to the pai at position; total 1 means it was added.
 */
public class InfoFlowReplyHolder {

    private int total;
    private int position;
    private InfoFlowPaiEntity.Reply reply;

    /**
     * 1 means the reply was added. A new instance reports 0, position 0 and a null reply.
     */
    public int getTotal() {
        return total;
    }

    public int getPosition() {
        return position;
    }

    public InfoFlowPaiEntity.Reply getReply() {
        return reply;
    }
}
