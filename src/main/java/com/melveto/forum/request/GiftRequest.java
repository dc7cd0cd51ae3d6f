package com.melveto.forum.request;

public class GiftRequest<T> extends com.melveto.forum.base.BaseRequest<T> {
}
