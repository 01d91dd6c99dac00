/*
 * Screen where the user picks a sound effect for a recorded clip, previews it, then publishes or
 * discards it. onStart fills the effect list from EffectManager's cache or, when the cache is
 * empty, through LoadEffectsRunnable on a pool thread, which then calls refreshEffectList on the
 * UI thread. Selecting an item or pressing play restarts processing through BaseFilterFragment,
 * and FilterProcessListener updates the progress bar and play icon through package-visible fields.
 * The next button hands path, duration, category and position to the host activity through
 * PublisherCallback. The cancel dialog's delete button slides the list out, and
 * AnimationEndListener then notifies the activity.
 */
package com.raldeza.dubbler.comment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.raldeza.dubbler.R;
import com.raldeza.dubbler.filter.ProcessListener;
import com.raldeza.dubbler.filter.effect.BaseEffect;
import com.raldeza.dubbler.filter.effect.EffectManager;
import com.raldeza.dubbler.prefs.UserPreferences;
import com.raldeza.dubbler.statistics.StatisUtils;
import com.raldeza.dubbler.statistics.StatisticsEvent;
import com.raldeza.dubbler.utils.AppLogger;
import com.raldeza.dubbler.utils.CancellableTask;
import com.raldeza.dubbler.utils.CustomThreadPool;
import com.raldeza.dubbler.view.HorizontalListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FilterFragment extends BaseFilterFragment implements View.OnClickListener,
		AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener
{

	/**
	 * Created in refreshEffectList; onItemSelected needs it to exist before it marks the
	 * selection.
	 */
	private EffectAdapter adapter;

	/**
	 * Package-visible so DialogDeleteListener can start the slide-out animation on it.
	 */
	HorizontalListView effectList = null;

	/**
	 * Package-visible so ProcessCompleteRunnable can reset its icon.
	 */
	ImageView playButton = null;

	/**
	 * True while a preview should be running. Play and selection set it; stop, cancel and
	 * FilterProcessListener.onFinish clear it; ProgressUpdateRunnable reads it to ignore progress
	 * that arrives late.
	 */
	boolean isPlaying = false;

	private EffectManager effectManager = null;

	private ImageView cancelButton = null;

	private ImageView nextButton = null;

	/**
	 * Set from the 'isTryit' argument; this flag and the two below choose the next-button image,
	 * the guide hint and which statistics event is logged.
	 */
	private boolean isTryIt = false;

	private boolean isComment = false;

	private boolean isCommentReply = false;

	/**
	 * Set on the first next-button press and never cleared in this class, so later presses do not
	 * publish again.
	 */
	private boolean isPublishing = false;

	private RelativeLayout rootLayout = null;

	private RelativeLayout effectHint = null;

	/**
	 * The cancel dialog, kept so onDestroy can dismiss it if it is still showing.
	 */
	private Dialog dialog = null;

	private String commentSource = null;

	/**
	 * ProgressMaxRunnable sets its maximum, ProgressUpdateRunnable advances it, and
	 * ProcessCompleteRunnable resets it to 0.
	 */
	ProgressBar progressBar = null;

	private ProcessListener processListener = new FilterProcessListener(this);

	/**
	 * Copied from getPcmDuration when processing starts; ProgressMaxRunnable uses it to size the
	 * bar.
	 */
	int duration;

	/**
	 * Shared with DialogDeleteListener, so the activity is told once the slide-out ends.
	 */
	Animation.AnimationListener animationListener = new AnimationEndListener(this);

	/**
	 * Parses the effect XML off the UI thread; LoadEffectsRunnable then posts RefreshListRunnable
	 * back to the UI thread to fill the list.
	 */
	private void reloadEffectList()
	{
		logDebug("[[Oh my God! Re initialize the effect list]]");

		CustomThreadPool.getInstance().excute(new CancellableTask(new LoadEffectsRunnable(this)));
	}

	private void bindViews(View v)
	{
		effectList = (HorizontalListView) v.findViewById(R.id.publisher_filter_gl_effects);

		effectHint = (RelativeLayout) v.findViewById(R.id.filter_effect_hint);
		effectHint.setOnClickListener(this);
		playButton = (ImageView) v.findViewById(R.id.publisher_filter_play);
		cancelButton = (ImageView) v.findViewById(R.id.publisher_cancel_btn);
		cancelButton.setOnClickListener(this);
		nextButton = (ImageView) v.findViewById(R.id.publisher_next_btn);
		nextButton.setOnClickListener(this);
		progressBar = (ProgressBar) v.findViewById(R.id.filter_pgb);
		// In try-it mode the hint shows when markSeenKey returns true for the guide key, and the
		// flag is consumed either way. Try-it and comment modes both swap the next button for a
		// finish image.
		if (isTryIt)
		{
			if (UserPreferences.getInstance().markSeenKey(getString(R.string.pref_publish_filter_guide_view)))
			{
				effectHint.setVisibility(View.VISIBLE);
			}

			UserPreferences.getInstance().consumeFlag(getString(R.string.pref_publish_filter_guide_view));

			nextButton.setImageResource(R.drawable.bottom_bar_finish_btn);
		}
		if (isComment)
		{

			nextButton.setImageResource(R.drawable.bottom_bar_finish_btn);
		}

		// Outside try-it mode the hint shows only when consumeFlag returns true, and then it uses
		// the next-button guide image.
		if (!isTryIt && UserPreferences.getInstance().consumeFlag(getString(R.string.pref_publish_filter_guide_view)))
		{
			effectHint.setVisibility(View.VISIBLE);

			ImageView imageView = (ImageView) v.findViewById(R.id.filter_next_guide_hint);
			imageView.setImageResource(R.drawable.an_db_guide2_words2_next);
		}

		// The list slides in from the bottom each time the view is created; the delete path slides
		// it back out.
		Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_from_bottom);
		effectList.startAnimation(animation);
	}

	private void bindListeners()
	{
		effectList.setOnItemSelectedListener(this);
		playButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
	}

	void logDebug(String msg)
	{
		if (!TextUtils.isEmpty(msg))
		{
			AppLogger.error("FilterFragment", msg);
		}
	}

	private void dismissDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Must run on the UI thread because it replaces the adapter; the saved effectPos becomes the
	 * highlighted item. The effect is reset from getEffect(null), but a stored category still
	 * overrides it when startProcessing runs.
	 */
	final void refreshEffectList()
	{
		List<BaseEffect> list = effectManager.listEffects();
		adapter = new EffectAdapter(getActivity(), list);

		int temp = this.getEffectPos();

		adapter.setSelectedPosition(temp);
		adapter.notifyDataSetChanged();
		effectList.setAdapter(adapter);
		effectList.invalidate();
		setEffect(effectManager.getEffect((String) null));
	}

	/**
	 * While the guide hint is visible, a cancel press only hides the hint and returns null, so no
	 * dialog is stored. Otherwise the preview is stopped and the bar and icon are reset before the
	 * dialog appears.
	 */
	public Dialog showCancelDialog(int title, int message)
	{
		Dialog ret;
		if (effectHint.getVisibility() == View.VISIBLE)
		{
			effectHint.setVisibility(View.GONE);
			ret = null;
		}
		else
		{
			isPlaying = false;
			progressBar.setProgress(0);
			stopProcessing();
			playButton.setImageResource(R.drawable.publisher_start);

			ret = new AlertDialog.Builder(getActivity()).setTitle(title).setMessage(message)
					.setPositiveButton(R.string.widget_alert_btn_delete, new DialogDeleteListener(this))
					.setNegativeButton(R.string.widget_alert_btn_cancel, new DialogCancelListener(this)).show();
		}

		return ret;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		// Registers FilterProcessListener, so processing events drive this fragment's progress bar
		// and play icon.
		setCallback(processListener);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.publisher_filter_play:
			// Play always stops any running processing first and restarts from offset 0. A second
			// press stops playback and clears the bar.
			if (!isPlaying)
			{
				isPlaying = true;
				playButton.setImageResource(R.drawable.publisher_stop);

				stopProcessing();
				startProcessing(0);
			}

			else
			{
				if (isPlaying)
				{
					isPlaying = false;
					playButton.setImageResource(R.drawable.publisher_start);
					progressBar.setProgress(0);
					stopProcessing();
				}

			}
			break;

		case R.id.publisher_cancel_btn:
			// Stored for onDestroy; it is null when the press only hid the guide hint.
			dialog = showCancelDialog(R.string.title_alert_dialog, R.string.message_cancel_publisher);
			break;

		case R.id.publisher_next_btn:
			if (!isPublishing)
			{
				isPublishing = true;
				// Comment mode logs comment.publish, reply mode logs comment.reply, and try-it
				// mode logs filter.select; a plain publish logs nothing. When both comment flags
				// are true, the reply branch wins. Position 0 is reported as filter 'none', and
				// position 3, for example, as 'filter 3'.
				if (isComment && !isCommentReply)
				{
					StatisticsEvent event = new StatisticsEvent();
					event.category = "feed.comment";
					event.identifier = "comment.publish";
					event.sample = 1;
					event.extra1 = String.valueOf(getPcmDuration());
					event.extra2 = commentSource;
					event.extra3 = "audio";
					event.extra4 = "" + getEffectPos();

					StatisUtils.formatEvent(event);

					Map<String, String> paramters = new HashMap<String, String>();

					paramters.put("comment source", commentSource);
					paramters.put("comment type", "audio");

					if (getEffectPos() == 0)
					{
						paramters.put("filter", "none");
					}
					else
					{
						paramters.put("filter", "filter " + getEffectPos());
					}
					
					StatisUtils.logFlurryEvent("comment.publish", paramters);
					
				}
				else if(isCommentReply)
				{
					StatisticsEvent event = new StatisticsEvent();
					event.category = "feed.comment";
					event.identifier = "comment.reply";
					event.sample = 1;
					event.extra1 = String.valueOf(getPcmDuration());
					event.extra2 = "audio";
					event.extra3 = "" + getEffectPos();

					StatisUtils.formatEvent(event);
					
					Map<String, String> paramters = new HashMap<String, String>();
					
					paramters.put("reply type", "audio");
					
					if (getEffectPos() == 0)
					{
						paramters.put("filter", "none");
					}
					else
					{
						paramters.put("filter", "filter " + getEffectPos());
					}
					
					StatisUtils.logFlurryEvent("comment.reply", paramters);
				}
				else if (isTryIt)
				{
					StatisticsEvent event = new StatisticsEvent();
					event.identifier = "filter.select";
					event.sample = 1;
					event.extra1 = String.valueOf(1);
					event.extra2 = "" + getEffectPos();
					StatisUtils.formatEvent(event);
				}
				((PublisherCallback) this.getActivity()).publishEffect(this.getPcmFilePath(), this.getPcmDuration(),
						this.getEffectCategory(), this.getEffectPos());
			}

			break;

		// A tap on the hint hides it; the case then falls through to default, which only breaks.
		case R.id.filter_effect_hint:
			if (effectHint.getVisibility() == View.VISIBLE)
			{
				effectHint.setVisibility(View.GONE);
			}
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		if (getArguments() != null)
		{
			// The argument keys differ in case ('isTryit', 'iscommentreply'), and missing booleans
			// read as false.
			this.isTryIt = getArguments().getBoolean("isTryit");
			this.isComment = getArguments().getBoolean("isComment");
			this.commentSource = getArguments().getString("comment_source");
			this.isCommentReply = getArguments().getBoolean("iscommentreply", false);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootLayout = (RelativeLayout) inflater.inflate(R.layout.publisher_filter_frag, container, false);

		bindViews(rootLayout);
		bindListeners();

		return rootLayout;
	}

	@Override
	public void onDestroy()
	{
		dismissDialog();
		super.onDestroy();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
	{
		this.adapter.setSelectedPosition(position);
		this.adapter.notifyDataSetChanged();

		// The item is cast to a String category name, so a non-String item would throw here.
		Object obj = parent.getItemAtPosition(position);
		String category = obj != null ? (String) obj : null;

		this.setEffectCategory(category);

		BaseEffect e = effectManager.getEffect(category);
		this.setEffect(e);
		// The stored position is the effect's stat code, or 0 when no effect matches; that code is
		// what gets logged and published.
		if (e != null)
		{
			this.setEffectPos(e.getStatCode());
		}
		else
		{
			this.setEffectPos(0);
		}
		// Selecting an item starts its preview right away, with the stop icon shown.
		playButton.setImageResource(R.drawable.publisher_stop);

		isPlaying = true;
		stopProcessing();
		startProcessing(0);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent)
	{

	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Processing stops on pause, so audio does not keep playing in the background.
		stopProcessing();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
	{
		// Only drags by the user restart processing; the seek progress becomes the start offset
		// passed to startProcessing.
		if (fromUser)
		{
			stopProcessing();
			startProcessing(progress);
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

	@Override
	public void onStart()
	{
		// super.onStart initialises the audio track first. The list then comes from cached
		// effects, or from a background reload when the cache is null or empty.
		super.onStart();

		effectManager = EffectManager.getInstance(getActivity());
		if (effectManager.listEffects() != null && effectManager.listEffects().size() > 0)
		{
			refreshEffectList();
		}
		else
		{
			reloadEffectList();
		}

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar)
	{

	}

	@Override
	public void onStop()
	{
		super.onStop();

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar)
	{

	}

}
