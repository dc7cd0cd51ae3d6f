package com.melveto.forum.request;

public class UserApi<T> extends com.melveto.forum.base.BaseRequest<T> {
}
