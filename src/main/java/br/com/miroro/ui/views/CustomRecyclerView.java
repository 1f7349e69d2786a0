package br.com.miroro.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A list with an empty state and an error state. Its children in XML are a RecyclerView, the empty
 * view and the error (default) view. The empty and error views are the children that hold the ids
 * passed to setEmptyClickListener and setErrorClickListener; exactly one of the three is shown.
 */
public class CustomRecyclerView extends FrameLayout {

    private View emptyView;
    private View defaultView;

    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecyclerView getRecyclerView() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) getChildAt(i);
            }
        }
        return null;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        RecyclerView list = getRecyclerView();
        if (list.getLayoutManager() == null) {
            list.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        list.setAdapter(adapter);
    }

    public void setErrorClickListener(int id, OnClickListener listener) {
        View button = findViewById(id);
        button.setOnClickListener(listener);
        defaultView = childHolding(button);
    }

    public void setEmptyClickListener(int id, OnClickListener listener) {
        View button = findViewById(id);
        button.setOnClickListener(listener);
        emptyView = childHolding(button);
    }

    public void showEmptyView() {
        show(emptyView);
    }

    public void showDefaultView() {
        show(defaultView);
    }

    public void showListView() {
        show(getRecyclerView());
    }

    private void show(View shown) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setVisibility(child == shown ? VISIBLE : GONE);
        }
    }

    private View childHolding(View view) {
        View child = view;
        while (child.getParent() != this) {
            child = (View) child.getParent();
        }
        return child;
    }
}
