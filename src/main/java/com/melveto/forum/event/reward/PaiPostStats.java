/*
 * Carries one reward result from the code that ran the reward back to the page that asked for it.
 * The constructor fixes which page and callback get the answer; setters then fill type, status,
 * amounts and reply, and listeners read each field through several getters. Fields never set keep
 * 0, 0f or null, so a listener should check status before reading the rest.
 */
package com.melveto.forum.event.reward;

import com.melveto.forum.entity.pai.PaiDetailsEntity;

/**
 * Result of a reward a page asked for: tag names the page, functionName its JS callback, type
 * the target (1 forum, 2 pai, 3 web page), status 1 done or 2 failed, operation 3 cash or 4
 * gold, cash the order id of a cash reward.
 */
public class PaiPostStats {

    /**
     * Returned by getTag, getWebviewTag and getTitle.
     */
    private String tag;
    /**
     * Returned by getFunctionName, getCallbackName and getContent.
     */
    private String functionName;
    /**
     * Target kind, 1 forum, 2 pai or 3 web page; getType, getFromType and getSource return it.
     */
    private int type;
    /**
     * 1 done or 2 failed; getStatus and getResultType return it, and it is 0 if setStatus is never
     * called.
     */
    private int status;
    /**
     * Message for a failed reward; getErrorMessage, getSummary, getMessage and getErrorMsg all
     * return it.
     */
    private String errorMessage;
    /**
     * 3 for a cash reward or 4 for gold; getRewardType and getStep return it.
     */
    private int operation;
    private PaiDetailsEntity.DataEntity.RepliesEntity reply;
    /**
     * A float, so an amount like 0.5 keeps its fraction; getAmount, getScore and getGold all
     * return it.
     */
    private float rewardAmount;
    /**
     * Holds the order id only for a cash reward; getCash, getOrderId and getRewardId share it.
     */
    private int cash;
    private String rewardContent;

    public PaiPostStats(String tag, String functionName) {
        this.tag = tag;
        this.functionName = functionName;
    }

    public String getTag() {
        return tag;
    }

    public String getWebviewTag() {
        return tag;
    }

    public String getTitle() {
        return tag;
    }

    public String getFunctionName() {
        return functionName;
    }

    public String getCallbackName() {
        return functionName;
    }

    public String getContent() {
        return functionName;
    }

    public int getType() {
        return type;
    }

    public int getFromType() {
        return type;
    }

    public int getShareCount() {
        return type;
    }

    public int getSource() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getResultType() {
        return status;
    }

    public int getLikeCount() {
        return status;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getSummary() {
        return errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }

    public String getErrorMsg() {
        return errorMessage;
    }

    public int getStep() {
        return operation;
    }

    public int getCommentCount() {
        return operation;
    }

    public int getRewardType() {
        return operation;
    }

    public PaiDetailsEntity.DataEntity.RepliesEntity getReplies() {
        return reply;
    }

    public PaiDetailsEntity.DataEntity.RepliesEntity getRewardInfo() {
        return reply;
    }

    public float getAmount() {
        return rewardAmount;
    }

    public float getScore() {
        return rewardAmount;
    }

    public float getGold() {
        return rewardAmount;
    }

    public int getCash() {
        return cash;
    }

    public int getOrderId() {
        return cash;
    }

    public int getPosition() {
        return cash;
    }

    public int getRewardId() {
        return cash;
    }

    public String getDescription() {
        return rewardContent;
    }

    public String getDesc() {
        return rewardContent;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setOperation(int operation) {
        this.operation = operation;
    }

    public void setReply(PaiDetailsEntity.DataEntity.RepliesEntity reply) {
        this.reply = reply;
    }

    public void setRewardAmount(float rewardAmount) {
        this.rewardAmount = rewardAmount;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }

    public void setRewardContent(String rewardContent) {
        this.rewardContent = rewardContent;
    }
}
