/*
 * Keeps marked views drawn above their siblings in one shared container. Present marks a view with
 * a LayerTag and Dismiss clears it; either overwrites any existing tag. SetContainer must run
 * before Present, which posts to the container directly.
 */
package com.solsatra.android.ANMP.GloftDLCN.GLUtils;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class TopLayer
{
	private static ViewGroup container;
	
	private static class LayerTag{}
	private static class ChildChangeListener implements ViewGroup.OnHierarchyChangeListener
	{
		@Override
		public void onChildViewAdded(View parent, View child)
		{
			// A newly added child would cover the marked views, so they are raised again.
			Refresh();
		}
		@Override
		public void onChildViewRemoved(View parent, View child) {}
	}
	
	public static void Present(final View view)
	{	
		view.setTag(new LayerTag());
		Refresh();
		container.post(new Runnable()
		{
			@Override
			public void run()
			{				
				try
				{
					view.bringToFront();
				}
				catch (Exception e) {}
			}
		});
	}

	public static void Dismiss(View view)
	{		
		view.setTag(null);
		Refresh();
	}
	
	private static void Refresh()
	{
		if( container == null )
			return;
		
		container.post(new Runnable()
		{
			@Override
			public void run()
			{
				// Marked views are collected first because bringToFront reorders children during
				// the index loop. Raising them in collected order keeps their relative order.
				ArrayList<View> listTaggedViews = new ArrayList<View>();
				for(int i=0; i<container.getChildCount(); i++)
				{
					View view = container.getChildAt(i);
					if( view.getTag() instanceof LayerTag )
						listTaggedViews.add(view);
				}
				
				for(View view : listTaggedViews)
				{
					view.bringToFront();
				}
			}
		});
	}
	
	public static void SetContainer( ViewGroup container )
	{
		TopLayer.container = container;
		
		container.setOnHierarchyChangeListener(new ChildChangeListener());
	}
}
