/*
 * Binds the five view fields of HistoryParkinglotActivity to their layout ids through
 * ButterKnife's Finder, and reset clears the same fields again.
 */
package com.sj33333.patrol.acitvities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sj33333.patrol.R;

public class HistoryParkinglotActivity$$ViewInjector
{
	public static void inject(ButterKnife.Finder finder, final HistoryParkinglotActivity target, Object source)
	{
		// findRequiredView fails with the given field name in its message when the id is not
		// found, so every listed view must exist in the layout.
		target.toolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar_activity_history_parkinglot,
				"field 'toolbar'");
		// The id keeps the spelling srl_history_parlinglot, the same as in the annotation on the
		// activity field.
		target.srl_history_parkinglot = (SmartRefreshLayout) finder.findRequiredView(source,
				R.id.srl_history_parlinglot, "field 'srl_history_parkinglot'");
		target.rv_history_parkinglot = (RecyclerView) finder.findRequiredView(source, R.id.rv_history_parkinglot,
				"field 'rv_history_parkinglot'");
		target.tv_parkinglot_number = (TextView) finder.findRequiredView(source, R.id.tv_parkinglot_number,
				"field 'tv_parkinglot_number'");
		target.tv_parkinglot_address = (TextView) finder.findRequiredView(source, R.id.tv_parkinglot_address,
				"field 'tv_parkinglot_address'");
	}

	public static void reset(HistoryParkinglotActivity target)
	{
		// reset nulls every field that inject set, so the activity keeps no view references
		// afterwards.
		target.toolbar = null;
		target.srl_history_parkinglot = null;
		target.rv_history_parkinglot = null;
		target.tv_parkinglot_number = null;
		target.tv_parkinglot_address = null;
	}
}
