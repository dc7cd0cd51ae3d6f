package com.melveto.forum.base.adapter;

public class BaseRecyclerAdapter {
}
