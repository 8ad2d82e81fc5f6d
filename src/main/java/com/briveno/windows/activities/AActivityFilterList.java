/*
 * Base screen that shows a searchable list of objects supplied by a subclass and returns the one
 * the user taps. onCreate wires the back button, the title, the search field and a RecyclerView
 * whose adapter the subclass builds from a prepared builder. That builder already holds
 * getObjectList and this activity as click listener. Each edit of the search field is passed to
 * the adapter's filter, and tapping an item hands it to setSelected and then navigates back. All
 * lifecycle and listener methods here are final, so subclasses supply only the three abstract
 * hooks.
 */
package com.briveno.windows.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norsarix.adapters.recyclerviews.AAdapterRecyclerView;
import com.norsarix.adapters.recyclerviews.IClickItemListener;
import com.norsarix.windows.classes.AActivity;
import com.briveno.R;
import com.briveno.adapters.recyclerviews.AAdapterRecyclerViewFilterList;
import com.briveno.database.Config;
import com.briveno.enums.EWindowKey;

import java.io.Serializable;
import java.util.List;

abstract class AActivityFilterList<T extends Serializable> extends AActivity implements IClickItemListener<T>,TextWatcher
{
  private AAdapterRecyclerViewFilterList<T> adapter;
  
  @Override
  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // The test marker view is shown only when the configured zone is a test zone.
    if(Config.getInstance().getZoneType().isTest())
    {
      getWindowHelper().setVisibleViewById(R.id.test);
    }
    
    getWindowHelper().setOnClickListener(R.id.back);
    // The title comes from the window's EWindowKey.TITLE value, with an empty string as the
    // fallback.
    getWindowHelper().setText(R.id.title,getWindowHelper().getString(EWindowKey.TITLE,""));
    
    getWindowHelper().findViewById(R.id.search,EditText.class).addTextChangedListener(this);
    
    RecyclerView recyclerView = findViewById(R.id.recycler_view);
    final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setHasFixedSize(true);
    
    // createAdapter receives the builder already loaded with the object list and the click
    // listener. The returned adapter is kept because afterTextChanged filters through it.
    adapter = createAdapter(AAdapterRecyclerView
                              .<AAdapterRecyclerViewFilterList.ViewHolder, T>builder(this)
                              .setObjectList(getObjectList())
                              .setClickItemListener(this));
    recyclerView.setAdapter(adapter);
  }
  
  @Override
  public final void onClick(View v)
  {
    // Null views are ignored. Clicks other than back fall through to the parent handler.
    if(v==null) return;
    if(v.getId()==R.id.back)
    {
      getWindowHelper().startActivityBack();
      return;
    }
    
    super.onClick(v);
  }
  
  @Override
  public final void onClickItem(T object)
  {
    setSelected(object);
    getWindowHelper().startActivityBack();
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s,int start,int count,int after)
  {
  
  }
  
  @Override
  public final void onTextChanged(CharSequence s,int start,int before,int count)
  {
  
  }
  
  @Override
  public final void afterTextChanged(Editable s)
  {
    // The query is trimmed and lowercased before filtering, so "  Rock " filters by "rock".
    // Lowercasing uses the default locale, and the matching itself is done by the adapter's
    // filter.
    adapter.getFilter().filter(s.toString().trim().toLowerCase());
  }
  
  @Override
  public final int getLayoutId()
  {
    return R.layout.activity_filter_list;
  }
  
  protected abstract List<T> getObjectList();
  
  protected abstract AAdapterRecyclerViewFilterList<T> createAdapter(AAdapterRecyclerView.Builder<AAdapterRecyclerViewFilterList.ViewHolder,T> builder);
  
  protected abstract void setSelected(T object);
}
