package com.melveto.forum.base.holder;

public abstract class BaseMultiItemAdapter<T> extends android.support.v7.widget.RecyclerView.Adapter<android.support.v7.widget.RecyclerView.ViewHolder> {
}
