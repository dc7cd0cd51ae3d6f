/*
 * Turns forum post and reply text into styled, clickable spans for TextViews and EditTexts. Each
 * public builder copies the text into a SpannableStringBuilder and runs one of the precompiled
 * combined patterns over it. For every match it calls the add*Span helpers, each of which reads
 * only its own capture group and does nothing when that group took no part in the match. Mention
 * tags of the form [qf_at=id]name[/qf_at] are collected during the scan and rewritten as "@name "
 * only after it, because replacing text mid-scan would shift the offsets the matcher reports. When
 * the text holds any match, the builders install LinkTouchListener on the view; it maps touches to
 * the spans' onClick methods and tells taps apart from long presses.
 */
package com.melveto.forum.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.EditText;
import android.widget.TextView;

import com.melveto.forum.R;
import com.melveto.forum.activity.My.PersonHomeActivity;
import com.melveto.forum.activity.Pai.PaiTagActivity;
import com.melveto.forum.callback.AppConstants;
import com.melveto.forum.emoji.model.EmojiItem;
import com.melveto.forum.emoji.span.EmojiUtils.EmojiImageSpan;
import com.melveto.forum.entity.PublishMatchTopicEntity;
import com.melveto.forum.entity.at.ATEntity;
import com.melveto.forum.entity.pai.TopicEntity;
import com.melveto.forum.entity.pai.TopicEntity.DataEntity;
import com.melveto.forum.wedgit.MentionInfo;
import com.melveto.forum.wedgit.dialog.PhoneDialog;
import com.qianfan.DisplayRules;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All members are static. The compiled patterns are shared by every caller, and atTagPattern and
 * currentDialog are the only fields written after the class loads.
 */
public class RichTextUtils {

	/**
	 * The web address pattern is taken as source text so it can be spliced in as the last
	 * alternative of the combined expressions below.
	 */
	private static final String webUrlRegex = Patterns.WEB_URL.toString();
	/**
	 * Matches the app's own scheme: the app name, "://", a letter, then any run of non-whitespace
	 * up to the next space or the end of the text.
	 */
	private static final String appSchemeRegex = AppConstants.appNamePinyin + "://[a-zA-Z][^\\s]*";
	
	/**
	 * These are the endings endsWithDomainSuffix checks, so that bare text such as "example.com"
	 * can be treated as a web address.
	 */
	private static final String[] domainSuffixes = new String[]{"com","cn","org","net","edu","gov","mil","biz","info","name","museum","us","uk"};
	
	/**
	 * Top-level groups: 1 is a #topic#, 2 is an emoji code such as [s:12], 3 and its twin 4 wrap
	 * the whole phone number, and the web address follows. Alternatives are tried left to right.
	 * For "0571-88888888" the 11-digit and 7-8 digit forms fail at the dash, the extension form
	 * needs a second dash and fails, and the area-code form matches the whole text.
	 */
	private static final String topicPhoneUrlRegex = "(#[^#]+#)|(\\[s:[0-9]+\\])|((" +
			"(\\d{11})|" +//手机号码
            "(\\d{7,8})|" +//无区号直接拨打电话
			"((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|" +//4位区号直接拨打带分机号的电话
			"((\\d{4}|\\d{3})-(\\d{3,8}))|" +//4位区号直接拨打电话
			"((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))" +//无区号直接拨打带分机号的电话
			"))" +
			"|("+webUrlRegex+")";
	
	/**
	 * Same as topicPhoneUrlRegex with a mention alternative added, so the groups become 1 topic, 2
	 * emoji, 3 a [qf_at=id]name[/qf_at] tag with a lazily matched name, and 4 the phone number.
	 */
	private static final String topicPhoneAtUrlRegex = "(#[^#]+#)|(\\[s:[0-9]+\\])|(\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\])|((" +
			"(\\d{11})|" +
            "(\\d{7,8})|" +
			"((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|" +
			"((\\d{4}|\\d{3})-(\\d{3,8}))|" +//4位区号直接拨打电话
			"((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))" +
			")" +
			")"+ "|(" + webUrlRegex+")";
	
	/**
	 * Drops the topic alternative: group 1 is an emoji code, 2 a mention tag and 3 the phone
	 * number, then the web address.
	 */
	private static final String phoneAtUrlRegex = "(\\[s:[0-9]+\\])|(\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\])|((" +
			"(\\d{11})|" +
            "(\\d{7,8})|" +
			"((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|" +
			"((\\d{4}|\\d{3})-(\\d{3,8}))|" +//4位区号直接拨打电话
			"((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))" +
			")" +
			")" +"|("+webUrlRegex+")";

	/**
	 * App scheme links form group 1, phone numbers start at group 2, and the web address comes
	 * last; topics, emoji and mentions are not recognized here.
	 */
	private static final String appSchemeLinkRegex = "(" + appSchemeRegex + ")|((" +
			"(\\d{11})|" +//手机号码
            "(\\d{7,8})|" +//无区号直接拨打电话
			"((\\d{4}|\\d{3})-(\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))|" +//4位区号直接拨打带分机号的电话
			"((\\d{4}|\\d{3})-(\\d{3,8}))|" +//4位区号直接拨打电话
			"((\\d{3,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))"+//无区号直接拨打带分机号的电话
			"))" +
			"|("+webUrlRegex+")";
	/** 匹配话题和包含电话链接话题的正则表达式 */
	private static final Pattern topicPhoneUrlPattern = Pattern.compile(topicPhoneUrlRegex);
	
	/**
	 * Used by buildAtRichText, whose helper calls depend on the group numbers of
	 * topicPhoneAtUrlRegex.
	 */
	private static final Pattern atTopicPhoneUrlPattern = Pattern.compile(topicPhoneAtUrlRegex);
	
	/** 匹配回复前缀、话题、表情和@人名的正则表达式 */
	private static final Pattern replyPattern = Pattern.compile("(.*回复~`~)|(.*:~`~)|(#[^#]+#)|(\\[s:[0-9]+\\])|(\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\])");
	
	/**
	 * Shared by applyLinksOnly and applyAtLinks; the group arguments 1, 2 and 3 they pass follow
	 * phoneAtUrlRegex.
	 */
	private static final Pattern phoneAtUrlPattern = Pattern.compile(phoneAtUrlRegex);
	
	/** 只匹配话题和表情的正则表达式*/
	private static final Pattern topicEmojiPattern = Pattern.compile("(#[^#]+#)|(\\[s:[0-9]+\\])");
	
	/** 匹配@人名标签的正则表达式，首次使用时创建 */
	private static Pattern atTagPattern;
	/**
	 * A single #topic# with at least one non-# character between the marks.
	 */
	private static final Pattern topicPattern = Pattern.compile("#[^#]+#");
	
	// 匹配app自定义链接、电话和网址的正则表达式
	private static final Pattern appLinkPattern = Pattern.compile(appSchemeLinkRegex);
	
	/**
	 * Holds the phone dialog opened by the most recent phone-number click; each click replaces it
	 * with a new dialog.
	 */
	private static PhoneDialog currentDialog;
	
	/**
	 * 可点击话题和打电话
	 */
	public static SpannableStringBuilder applyRichText(final Context context, TextView textView, String richText){
		// Topics are clickable, no topic list is given, and mode 0 is passed, so the text is
		// copied with a trailing space rather than built by SpanUtils.
		return applyRichTextWithTopics(context, true, textView, richText, null);
	}

	/**
	 * 可点击话题和打电话，使用传入的话题列表
	 */
	public static SpannableStringBuilder applyRichTextWithTopics(final Context context, boolean fontColor, TextView textView, String richText, List<TopicEntity.DataEntity> topics){

		// Mode 0 and key color 0 select the plain-copy path in buildRichText; when a topic is
		// clicked, its id is looked up in the given list.
		return buildRichText(context,fontColor,textView,richText,topics, 0, 0);
	}

	/**
	 * 可点击话题和打电话 包含@人名
	 */
	public static SpannableStringBuilder applyRichTextWithAt(final Context context, TextView textView, String title, 
			String content, 
			boolean fontColor, 
			List<DataEntity> topics,
			int mode,
			int keyColor,
			boolean isBlue){
		
		
		// isBlue decides whether rewritten mentions become clickable links or are only colored
		// blue.
		return buildAtRichText(context, fontColor, textView, title, content, topics, mode, keyColor, isBlue);
	}
	
	/**
	 * Returns the text with topic, emoji, phone and web address spans. In mode 1 the base text
	 * comes from SpanUtils.buildTagSpan with keyColor; any other mode appends a space to a plain
	 * copy. The loop only adds spans and never edits the text, so the matcher's offsets stay valid
	 * throughout.
	 */
	public static SpannableStringBuilder buildRichText(final Context context, 
			boolean fontColor, 
			TextView textView, 
			String content, 
			List<DataEntity> topics,
			int mode,
			int keyColor){
		
		RichTextUtils.LinkTouchListener linkTouchListener = null;
		
		SpannableStringBuilder spannableStringBuilder;
		if(mode == 1){
			// In mode 1 a listener is installed right away, and another is installed below if the
			// pattern finds anything.
			spannableStringBuilder = SpanUtils.buildTagSpan(content, keyColor);
			linkTouchListener = new RichTextUtils.LinkTouchListener();
			textView.setOnTouchListener(linkTouchListener);
		}else{
			spannableStringBuilder = new SpannableStringBuilder(content + " ");
		}
		
		// A first find decides whether the view needs the touch listener, and reset then rewinds
		// the matcher so the loop sees that first match again.
		Matcher matcher = topicPhoneUrlPattern.matcher(spannableStringBuilder);
		if(matcher.find()){
			textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
			matcher.reset();
		}
		
		// 遍历找到的匹配项
		while (matcher.find()) {
			// 显示话题模块
			addTopicSpan(context, spannableStringBuilder, matcher, 1, fontColor, topics);
			// 显示表情
			addEmojiSpan(context, spannableStringBuilder, matcher, 2, (int)textView.getTextSize());
			// 显示拨打电话模块
			addPreviewSpan(context, spannableStringBuilder, matcher, 3);
			// 显示超链接模块
			addUrlSpan(context, spannableStringBuilder, matcher);
		}
		
		return spannableStringBuilder;
	}
	
	/**
	 * Same flow as buildRichText with the mention alternative added; mentions found by
	 * extractAtEntity are only recorded during the loop.
	 */
	private static SpannableStringBuilder buildAtRichText(final Context context, 
			boolean fontColor, 
			TextView textView, 
			String title, 
			String content, 
			List<DataEntity> topics,
			int mode,
			int keyColor,
			boolean isBlue){
		
		RichTextUtils.LinkTouchListener linkTouchListener = null;
		SpannableStringBuilder spannableStringBuilder;
		
		if (mode == 1) {
			spannableStringBuilder = SpanUtils.buildTagSpan(content, keyColor);
			linkTouchListener = new RichTextUtils.LinkTouchListener();
			textView.setOnTouchListener(linkTouchListener);
		} else {
			spannableStringBuilder = new SpannableStringBuilder(content + " ");
		}
		Matcher matcher = atTopicPhoneUrlPattern.matcher(spannableStringBuilder);
		if (matcher.find()) {
			textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
			matcher.reset();
		}
		// Each entity keeps its start offset in the unmodified text; all of them are rewritten
		// together once matching is done.
		List<ATEntity> atEntities = new ArrayList<ATEntity>();
        // 遍历找到的匹配项
        while (matcher.find()) {
        	// 显示话题模块
        	addTopicSpan(context, spannableStringBuilder, matcher, 1, fontColor, topics);
        	// 显示表情
        	addEmojiSpan(context, spannableStringBuilder, matcher, 2, (int)textView.getTextSize());
            // @人名
        	ATEntity atEntity = extractAtEntity(matcher, 3);
            if (atEntity != null) {
            	atEntities.add(atEntity);
            }
            // 显示拨打电话模块
            addPreviewSpan(context, spannableStringBuilder, matcher, 4);
            // 显示超链接模块
            addUrlSpan(context, spannableStringBuilder, matcher);
        }
        // This runs after the loop because replacing tags changes the text length, which would
        // invalidate the offsets of later matches. hasAt is passed as true, so mentions are at
        // least colored blue.
        replaceAtEntities(context,spannableStringBuilder, atEntities, isBlue, true);

        return spannableStringBuilder;
	}
	
	/**
	 * 只处理表情、电话和链接的文本
	 */
	public static SpannableStringBuilder applyLinksOnly(final Context context, TextView textView, String text) {
		// The trailing space makes the result one character longer than the input text.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text + " ");
		Matcher matcher = phoneAtUrlPattern.matcher(spannableStringBuilder);
		if (matcher.find()) {
			textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
			matcher.reset();
		}
		// Group 2, the mention tag, is not handled here, so mentions keep their raw tag text.
		while (matcher.find()) {
			// 显示表情
			addEmojiSpan(context, spannableStringBuilder, matcher, 1, (int)textView.getTextSize());
			// 显示拨打电话模块
			addPreviewSpan(context, spannableStringBuilder, matcher, 3);
			// 显示超链接模块
			addUrlSpan(context, spannableStringBuilder, matcher);
		}
		return spannableStringBuilder;
	}
	
	
	public static SpannableStringBuilder applyAtLinks(final Context context, TextView textView, String content, boolean isBlue, boolean hasAt) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content + " ");
        Matcher matcher = phoneAtUrlPattern.matcher(spannableStringBuilder);
        if(matcher.find()){
			textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
			matcher.reset();
		}
        List<ATEntity> atEntities = new ArrayList<ATEntity>();
        // 遍历找到的匹配项
        while (matcher.find()) {
        	// 显示表情
        	addEmojiSpan(context, spannableStringBuilder, matcher, 1, (int)textView.getTextSize());
            // @人名
        	ATEntity atEntity = extractAtEntity(matcher, 2);
            if (atEntity != null) {
            	atEntities.add(atEntity);
            }
            // 显示拨打电话模块
            addPreviewSpan(context, spannableStringBuilder, matcher, 3);
            // 显示超链接模块
            addUrlSpan(context, spannableStringBuilder, matcher);
        }
        replaceAtEntities(context, spannableStringBuilder, atEntities, isBlue, hasAt);

    	return spannableStringBuilder;
	}
	
	/**
	 * 只处理表情和话题
	 */
	public static SpannableStringBuilder applyTopicAndEmoji(Context context, TextView textView, String richText){
		// This method installs no touch listener of its own.
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(richText + " ");
		Matcher matcher = topicEmojiPattern.matcher(spannableStringBuilder);

		while (matcher.find()) {
			// Topics are always clickable here; with no topic list, a click opens the topic page
			// by name.
			addTopicSpan(context, spannableStringBuilder, matcher, 1, true, null);
			addEmojiSpan(context, spannableStringBuilder, matcher, 2, (int)textView.getTextSize());
		}
		return spannableStringBuilder;
	}
	
	/**
	 * 显示超链接模块
	 */
	 public static SpannableStringBuilder applyLinkSpans(Context context, TextView textView, SpannableStringBuilder spannableStringBuilder) {
		 	
		 	 // Works on a builder that already holds text and spans and adds only phone and web
		 	 // address spans; topic and emoji matches are still found but left alone.
		 	 Matcher matcher = topicPhoneUrlPattern.matcher(spannableStringBuilder);
		 	 if (matcher.find()) {
		 		textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
				matcher.reset();
			 }
		 	 
			 // Group 4 is the inner wrapper of the phone alternatives, so it covers the same text
			 // as group 3.
			 while (matcher.find()) {
				// 显示拨打电话模块
				addPreviewSpan(context, spannableStringBuilder, matcher, 4);
				// 显示超链接模块
				addUrlSpan(context, spannableStringBuilder, matcher);
			}
			return spannableStringBuilder;
	}
	 
	/**
	 * 解析App自定义链接
	 * @param linkStyleRes 超链接字体颜色值
	 */
	public static SpannableStringBuilder applyAppLinkSpans(Context context, TextView textView, SpannableStringBuilder spannableStringBuilder, int linkStyleRes) {
		// linkStyleRes is a color resource id passed to LinkSpan, and 0 falls back to the default
		// blue.
		Matcher matcher = appLinkPattern.matcher(spannableStringBuilder);
		if (matcher.find()) {
			textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
			matcher.reset();
		}
		while (matcher.find()) {
			// 显示App自定义链接
			addSchemeSpan(context, spannableStringBuilder, matcher, linkStyleRes);
			// 显示拨打电话模块
			addPreviewSpanWithStyle(context, spannableStringBuilder, matcher, 2, linkStyleRes);
			// 显示超链接模块
			addUrlSpanWithStyle(context, spannableStringBuilder, matcher, linkStyleRes);
		}
		return spannableStringBuilder;
	}
	
	/**
	 * 自定义正则匹配表达式
	 */
	public static SpannableStringBuilder applyRegexSpans(final Context context, TextView textView, SpannableStringBuilder spannableStringBuilder, String patternStr, final String param, int patternId) {
		// The pattern is compiled on every call. Every match gets a link that navigates to the
		// same param, whatever text it matched.
		Pattern pattern = Pattern.compile(patternStr);
		Matcher matcher = pattern.matcher(spannableStringBuilder);
		if (matcher.find()) {
			textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
			matcher.reset();
		}
		while (matcher.find()) {
			String resultStr = matcher.group();
			if (resultStr != null) {
				final int start = matcher.start();
				spannableStringBuilder.setSpan(new LinkSpan(context){
					
					@Override
					public void onClick(View v) {
						// A tag left on the view cancels this one click and is cleared, so the
						// next click goes through.
						if (v.getTag() != null) {
							v.setTag(null);
							return;
						}
						ScreenUtil.navigate(context, param, true);
						
					}
					
				}, start, resultStr.length()+start, 33);
			}
		}
		return spannableStringBuilder;
	}
	
	public static SpannableStringBuilder applyEmojiSpans(Context context, TextView textView, String content) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content + " ");
		// Only the emoji group is used, giving image spans and no touch listener; topics, phone
		// numbers and addresses stay plain text.
		Matcher matcher = topicPhoneUrlPattern.matcher(spannableStringBuilder);
		while (matcher.find()) {
			// 显示表情
			addEmojiSpan(context, spannableStringBuilder, matcher, 2, (int) textView.getTextSize());
		}
		return spannableStringBuilder;
	}

	/**
	 * Same as applyEmojiSpans, but sizes the images by the EditText's text size.
	 */
	public static SpannableStringBuilder applyEmojiSpansToEdit(Context context, EditText editText, String content) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content + " ");
		Matcher matcher = topicPhoneUrlPattern.matcher(spannableStringBuilder);
		while (matcher.find()) {
			// 显示表情
			addEmojiSpan(context, spannableStringBuilder, matcher, 2, (int) editText.getTextSize());
		}
		return spannableStringBuilder;
	}
	
	/**
	 * Scans post text being edited and returns it with topic coloring and emoji and web address
	 * spans, together with the list of topics and their offsets. No trailing space is added, so
	 * the recorded offsets match the input text exactly.
	 */
	public static PublishMatchTopicEntity buildTopicEntity(Context context, EditText editText, String content) {
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content+"");
		Matcher matcher = topicPhoneUrlPattern.matcher(spannableStringBuilder);
		if (matcher.find()) {
			editText.setOnTouchListener(new RichTextUtils.LinkTouchListener());
			matcher.reset();
		}
		PublishMatchTopicEntity publishMatchTopicEntity = new PublishMatchTopicEntity();
		List<DataEntity> topics = new ArrayList<TopicEntity.DataEntity>();
		publishMatchTopicEntity.setTopics(topics);
			while (matcher.find()) {
				// Group 1 is the topic, including both # marks.
				String webURL = matcher.group(1);
				if (webURL != null) {
					int startPosition = matcher.start(1);
					LogUtil.log("匹配到的话题为:" + webURL + "start:" + startPosition + "end:" + webURL.length());
					// Only topics of 3 to 64 characters, marks included, are colored, yet every
					// topic is added to the list below.
					if (webURL != null && webURL.length() > 2 && webURL.length() < 65)
						spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), startPosition, webURL.length() +startPosition, 33);
					DataEntity dataEntity = new DataEntity();
					// Example: "#cat#" found at offset 4 gives the name "cat", start 4 and end 9.
					dataEntity.setName(webURL.replaceAll("#", ""));
					dataEntity.setStartPosition(startPosition);
					dataEntity.setEndPosition(startPosition + webURL.length());
					topics.add(dataEntity);
				}
			
			// 显示表情
			addEmojiSpan(context, spannableStringBuilder, matcher, 2, (int) editText.getTextSize());
			// 显示超链接模块
			addUrlSpan(context, spannableStringBuilder, matcher);
		}
			publishMatchTopicEntity.setSpannableString(spannableStringBuilder);
		return publishMatchTopicEntity;
	}

	/**
	 * Expects text shaped like "from回复~`~to:~`~body", where each ~`~ marks the end of a name part,
	 * and sets the styled result on textView.
	 */
	public static void applyReplyToText(final Context context, TextView textView, final int fromuserId, final int toUserId, 
			String oppsiteName, 
			String text, 
			boolean hasAt){
		// No trailing space is added to the builder; a space is appended to the view at the end
		// instead.
		SpannableStringBuilder sp = new SpannableStringBuilder(text);
		
		// Each holds the length of its prefix match and stays -1 when that prefix is absent; the
		// three-part layout below needs both.
		int toReplyNameEndIndex = -1;
		int itemNameEndIndex = -1;
		
		Matcher matcher = replyPattern.matcher(sp);
		
		LogUtil.debug("getToReplyTextView", "toString==>"+matcher.toString());
		LogUtil.debug("getToReplyTextView", "groupCount==>"+matcher.groupCount());
		
		if(matcher.find()) {
			if(textView!=null){
				textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
				matcher.reset();
			}
		}
		
		List<ATEntity> atEntities = new ArrayList<ATEntity>();
        // 遍历找到的匹配项
        while (matcher.find()) {
        	//设置回复人颜色
        	if(matcher.group().endsWith("回复~`~")){
        		// Example: "Amy回复~`~" matched at 0 has length 8, so the span ends at 0+8-3-2 = 3
        		// and covers only "Amy", leaving out the marker and the two characters of 回复.
        		int start = matcher.start(1);
            	String group = matcher.group();
            	toReplyNameEndIndex = group.length();
            	sp.setSpan(new RichTextUtils.UserLinkSpan(fromuserId, context), start, group.length()+start-"~`~".length()-2, 33);
        	}
        	//设置相互评论的人颜色
        	if(matcher.group().endsWith(":~`~")){
        		// Example: after the prefix above, "Bob:~`~" starts at 8 with length 7, so the
        		// span runs from 8 to 8+7-3-1 = 11 and covers "Bob" without the colon.
        		int start = matcher.start(2);
            	String group = matcher.group();
            	itemNameEndIndex = group.length();
            	sp.setSpan(new RichTextUtils.UserLinkSpan(toUserId, context), start, group.length() + start - "~`~".length() - 1, 33);
        	}
        	// Groups 3 to 5 are the topic, emoji and mention alternatives of replyPattern.
        	addTopicSpan(context, sp, matcher, 3, true, null);
        	// 显示表情
        	addEmojiSpan(context, sp, matcher, 4, (int) textView.getTextSize());
        	// @人名
        	ATEntity atEntity = extractAtEntity(matcher, 5);
            if (atEntity != null) {
            	atEntities.add(atEntity);
            }
        	addUrlSpan(context, sp, matcher);
        }
        // hasAt is passed as isBlue and true as hasAt, so mentions are always colored and become
        // links only when hasAt is true.
        replaceAtEntities(context,sp, atEntities, hasAt, true);

        // Continuing the example "Amy回复~`~Bob:~`~hi", the view gets sp[0,5) "Amy回复", then sp[8,12)
        // "Bob:", then sp[15,end) "hi", skipping each ~`~ marker. The offsets come from the scan,
        // and a mention in the body lies after them, so its rewriting leaves them intact.
        if(toReplyNameEndIndex!=-1&&itemNameEndIndex!=-1){
        	//匹配回复
        	textView.setText(sp.subSequence(0, toReplyNameEndIndex-3));
        	//匹配冒号
        	textView.append(sp.subSequence(toReplyNameEndIndex, toReplyNameEndIndex+itemNameEndIndex-3));
        	//匹配内容
        	textView.append(sp.subSequence(toReplyNameEndIndex+itemNameEndIndex, sp.length()));
        }else{
        	// Otherwise every '~' and '`' is stripped from the new text, keeping its spans.
        	for (int i = sp.length() - 1; i >= 0; i--) {
        		// Walking backward means each deletion shifts only characters that have already
        		// been visited.
        		if (sp.charAt(i) == '~' || sp.charAt(i) == '`') sp.delete(i, i + 1);
        	}
        	textView.setText(sp);
        }
        
        // A trailing space follows the text in either layout.
        textView.append(" ");
        
	}


	/**
	 * Renders "name:" as a user link with the colon inside the span, followed by the reply body
	 * from applyAtLinks. The listener is set here unconditionally because applyAtLinks sets one
	 * only when the body has a match.
	 */
	public static void applyReplyHeader(final Context context, TextView textView, String oppsiteName, String oppsiteRichText, final int uuid, boolean hasat)
    {
        String headerString = oppsiteName + ":";
        SpannableStringBuilder sp = new SpannableStringBuilder(headerString);
        sp.setSpan(new RichTextUtils.UserLinkSpan(uuid, context), 0, oppsiteName.length() + 1, 33);

        SpannableStringBuilder core = RichTextUtils.applyAtLinks(context, textView, oppsiteRichText, hasat, true);
        textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
        sp.append(core);
        textView.setText(sp);
    }

    /**
     * Builds "from回复dest:" with a separate user link on each name. Example: "Amy" and "Bob" give
     * spans [0,3) for fromId and [5,8) for uuid, leaving 回复 and the colon unlinked.
     */
    public static void applyReplyHeaderWithTarget(final Context context, TextView textView, String fromName, String destName, String oppsiteRichText, final int fromId, final int uuid, boolean hasat)
    {
        String headerString = fromName + "回复" + destName + ":";
        int fromLen = fromName.length();
        int destLen  = destName.length();

        SpannableStringBuilder ssb = new SpannableStringBuilder(headerString);
        ssb.setSpan(new UserLinkSpan(fromId, context), 0, fromLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new UserLinkSpan(uuid, context), fromLen + "回复".length(), fromLen + "回复".length() + destLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder detailSsb = applyAtLinks(context, textView, oppsiteRichText, hasat, true);
        ssb.append(detailSsb);
        textView.setText(ssb);
        textView.setOnTouchListener(new RichTextUtils.LinkTouchListener());
    }
	
	
	/**
	 * A plain suffix test on the whole match with no dot required, so any text ending in one of
	 * the listed letters counts.
	 */
	private static boolean endsWithDomainSuffix(String url) {
		boolean ends = false;
		for (int i = 0; i < domainSuffixes.length; i++) {
			if(url.endsWith(domainSuffixes[i]))
				ends = true;
		}
		return ends;
	}
	
	/**
	 * Returns null when StringUtils.isEmpty reports the input as empty; otherwise removes every
	 * emoji code, so "hi[s:12]!" becomes "hi!".
	 */
	public static String stripEmojiCodes(String richText){
		if(StringUtils.isEmpty(richText))
			return null;
		return richText.replaceAll("\\[s:[0-9]+\\]", "");
	}

	/**
	 * Does nothing unless the match used the given group. With fontColor the topic becomes a link;
	 * without it, the topic only turns blue and cannot be clicked.
	 */
	private static void addTopicSpan(final Context context, SpannableStringBuilder spannableStringBuilder, Matcher matcher,
			int group, boolean fontColor,
			final List<DataEntity> topics) {
		final String webURL = matcher.group(group);
		if (webURL != null) {
			int startPosition = matcher.start(group);
			if(fontColor){
				spannableStringBuilder.setSpan(new LinkSpan(context) {

					@Override
					public void onClick(View v) {
						if (v.getTag() != null) {
							v.setTag(null);
							return;
						}
						// The click looks up the topic by comparing "#name#" with the matched
						// text. The first list entry that fits supplies the id, and 0 means no
						// entry was found.
						int topicId = 0;
						if (topics != null) {
							for (int i = 0; i < topics.size(); i++) {

								if (("#" + topics.get(i).getName() + "#").equals(webURL)) {
									topicId = topics.get(i).getId();
									break;
								}
							}
						}
						// A found id opens the topic page by id with an empty name; otherwise the
						// page gets the full matched text, # marks included, as its name.
						if (topicId != 0) {
							LogUtil.log("topicId:" + topicId);
							Intent intent = new Intent(context, PaiTagActivity.class);
							intent.putExtra("tag_id", topicId + "");
							intent.putExtra("tag_name", "");
							context.startActivity(intent);
						} else {
							Intent intent = new Intent(context, PaiTagActivity.class);
							intent.putExtra("tag_id", "");
							intent.putExtra("tag_name", webURL + "");
							context.startActivity(intent);
						}
					}
				}, startPosition, webURL.length() + startPosition, 33);
			}else{
				spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), startPosition, webURL.length() +startPosition, 33);
			}
		}
	}
	
	/**
	 * Replaces an emoji code with an image span when DisplayRules knows the code and its drawable
	 * loads; otherwise the code stays as text.
	 */
	private static void addEmojiSpan(Context context, SpannableStringBuilder spannableStringBuilder, Matcher matcher,
			int group, int emojiSize) {
		final String webURL = matcher.group(group);
		if (webURL != null) {
			int startPosition = matcher.start(group);
			// 解析[s:100]
			Drawable drawable = null;
			EmojiItem emojiItem = DisplayRules.getEmojiFromName(webURL);
			if(emojiItem != null) {
				drawable = ContextCompat.getDrawable(context, emojiItem.getResId());
			}
			if (drawable != null) {
				// Square bounds of emojiSize pixels, which callers take from the view's text size,
				// make the image scale with the view's font.
				drawable.setBounds(0, 0, emojiSize, emojiSize);
				spannableStringBuilder.setSpan(new EmojiImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
						startPosition, webURL.length() +startPosition, 33);
			}
		}
	}
	
	/**
	 * Like addPreviewSpan, but colors the link with the given color resource.
	 */
	private static void addPreviewSpanWithStyle(final Context context, Spannable spannableStringBuilder, Matcher matcher, int group, 
			int style){
		final String webURL = matcher.group(group);
		if (webURL != null) {
			int startPosition = matcher.start(group);
			spannableStringBuilder.setSpan(new RichTextUtils.LinkSpan(context,style) {

				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					currentDialog = new PhoneDialog(context);
					currentDialog.showPhone(webURL);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
	}
	
	/**
	 * 预览显示打电话模块
	 */
	private static void addPreviewSpan(final Context context, SpannableStringBuilder spannableStringBuilder, Matcher matcher, int group){
		// The group is the phone wrapper group of the caller's pattern; a click opens a
		// PhoneDialog showing the number as matched, dashes included.
		final String webURL = matcher.group(group);
		if (webURL != null) {
			int startPosition = matcher.start(group);
			spannableStringBuilder.setSpan(new LinkSpan(context) {

				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					currentDialog = new PhoneDialog(context);
					currentDialog.showPhone(webURL);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
	}
	
	/**
	 * 获取at人员信息实体
	 */
	private static ATEntity extractAtEntity(Matcher matcher, int group) {
		String qf_at_tag = matcher.group(group);
		if (qf_at_tag != null) {
			// The start of the whole match equals the tag's start, because the tag is a top-level
			// alternative.
			int startPosition = matcher.start();
			// Example: "[qf_at=12]Tom[/qf_at]" gives the name "Tom".
			String webUrl = qf_at_tag.replaceFirst("\\[qf_at=([0-9]+)\\]", "").replaceFirst("\\[/qf_at\\]", "");
			ATEntity atEntity = new ATEntity(startPosition, qf_at_tag, webUrl);
			return atEntity;
		}
		return null;
		
	}
	
	
	/**
	 * Works from the last entity back, so each replacement shifts only text after the entities
	 * still to be handled and their recorded starts stay valid.
	 */
	private static SpannableStringBuilder replaceAtEntities(final Context context,SpannableStringBuilder spannableStringBuilder, List<ATEntity> atEntities, boolean isBlue, boolean hasAt){
		
		if (atEntities != null && !atEntities.isEmpty()) {
			
	        // 从集合末端开始替换文字
	        for (int i = atEntities.size() - 1; i >= 0; i--) {
	            final ATEntity atEntity = atEntities.get(i);

	           
	            // Example: "[qf_at=12]Tom[/qf_at]" (21 characters) becomes "@Tom " (5 characters),
	            // and the span covers those 5 characters, trailing space included.
	            String succ = "@" + atEntity.getUseName() + " ";
	            spannableStringBuilder.replace(
	                    atEntity.getStartIndex(),
	                    atEntity.getStartIndex() + atEntity.getQf_String().length(),
	                    succ);
	            if(hasAt && isBlue){
	            	spannableStringBuilder.setSpan(new RichTextUtils.LinkSpan(context){

    					@Override
    					public void onClick(View v) {
    						String qfString = atEntity.getQf_String();
    						String useName = atEntity.getUseName();
        					// Recovers the id by removing "[qf_at=" and "]Tom[/qf_at]" from the
        					// tag, which leaves "12" in the example above.
        					String uid = qfString.replace("[qf_at=", "").replace("]" + useName + "[/qf_at]", "");
        					Intent intent = new Intent(context, PersonHomeActivity.class);
    						intent.putExtra("uid", uid);
    						context.startActivity(intent);
    					}
    				}, atEntity.getStartIndex(), atEntity.getStartIndex() + succ.length(), 33);
	            }else if(hasAt){
	            	spannableStringBuilder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.blue_3d8ec1)), atEntity.getStartIndex(), atEntity.getStartIndex() + succ.length(), 33);
	            }
	        }
		}
		return spannableStringBuilder;
	} 
	
	/**
	 * 显示超链接模块
	 */
	private static void addUrlSpan(final Context context,
			SpannableStringBuilder spannableStringBuilder, Matcher matcher) {
		if (matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")) {
			int startPosition = matcher.start();
			final String webURL = matcher.group();
			spannableStringBuilder.setSpan(new LinkSpan(context) {
				
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					IntentNavigator.openWebview(context, webURL,null);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
		if(matcher.group().startsWith("www")){
			int startPosition = matcher.start();
			final String webURL = matcher.group();
			spannableStringBuilder.setSpan(new LinkSpan(context) {
				
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					IntentNavigator.openWebview(context, "http://"+webURL,null);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
		
		if(!matcher.group().startsWith("www") && endsWithDomainSuffix(matcher.group())){
			int startPosition = matcher.start();
			final String webURL = matcher.group();
			spannableStringBuilder.setSpan(new LinkSpan(context) {
				
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					IntentNavigator.openWebview(context, "http://www."+webURL,null);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
	}
	/**
	 * 添加超链接
	 */
	private static void addUrlSpanWithStyle(final Context context,
			Spannable spannableStringBuilder, Matcher matcher, int style) {
		// Same three cases as addUrlSpan, with the link color taken from style.
		if (matcher.group().startsWith("http") || matcher.group().startsWith("ftp") || matcher.group().startsWith("https")) {
			int startPosition = matcher.start();
			final String webURL = matcher.group();
			spannableStringBuilder.setSpan(new LinkSpan(context,style) {
				
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					IntentNavigator.openWebview(context, webURL,null);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
		if(matcher.group().startsWith("www")){
			int startPosition = matcher.start();
			final String webURL = matcher.group();
			spannableStringBuilder.setSpan(new LinkSpan(context,style) {
				
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					IntentNavigator.openWebview(context, "http://"+webURL, null);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
		
		if(!matcher.group().startsWith("www") && endsWithDomainSuffix(matcher.group())){
			int startPosition = matcher.start();
			final String webURL = matcher.group();
			spannableStringBuilder.setSpan(new LinkSpan(context,style) {
				
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					IntentNavigator.openWebview(context, "http://www."+webURL,null);
				}
			}, startPosition, webURL.length() + startPosition, 33);
		}
	}
	
	/**
	 * 自定义app内超链接
	 */
	private static void addSchemeSpan(final Context context, Spannable spannableStringBuilder, Matcher matcher, int style) {
		// Only matches that start with the app name and "://" become links. A click sends an
		// ACTION_VIEW intent for that URI and starts it only when some activity resolves it, so an
		// unhandled scheme does nothing.
		if(matcher.group().startsWith(AppConstants.appNamePinyin + "://")){
			int startPosition = matcher.start();
			final String appScheme = matcher.group();
			spannableStringBuilder.setSpan(new LinkSpan(context, style) {
				
				@Override
				public void onClick(View v) {
					if (v.getTag() != null) {
						v.setTag(null);
						return;
					}
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appScheme));
					if(intent.resolveActivity(context.getPackageManager()) != null){
						context.startActivity(intent);
					}
				}
			}, startPosition, appScheme.length() + startPosition, 33);
		}
	}

	/**
	 * 从内容文本中提取@用户的id
	 */
	public static List<String> extractAtUserIds(String content) {
		// Returns the id of each mention tag in text order, keeping duplicates.
		List<String> userIdList = new ArrayList<>();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content + " ");
		// The tag pattern is built on first use, here or in buildAtUserItems, and reused
		// afterwards.
		if(atTagPattern == null)
			atTagPattern = Pattern.compile("\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\]");
		Matcher matcher = atTagPattern.matcher(spannableStringBuilder);
		// 遍历找到的匹配项
		while (matcher.find()) {
			String qf_at_tag = matcher.group();
			if (qf_at_tag != null) {

				// Strips the opening and closing tags to get the name, for example "Tom" from
				// "[qf_at=12]Tom[/qf_at]".
				String webUrl = qf_at_tag.replaceFirst("\\[qf_at=([0-9]+)\\]", "").replaceFirst("\\[/qf_at\\]", "");

				// This removes "[qf_at=" and then "]name[/qf_at]" to leave the digits. The name
				// is quoted, so it is matched literally.
				String uid = qf_at_tag.replaceFirst("\\[qf_at=", "").replaceFirst("\\]" + Pattern.quote(webUrl) + "\\[/qf_at\\]", "");
				userIdList.add(uid);
			}

		}
		return userIdList;
	}

	public static List<MentionInfo> buildAtUserItems(String content) {
		List<MentionInfo> atUserItems = new ArrayList<>();
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content + " ");
		if(atTagPattern == null)
			atTagPattern = Pattern.compile("\\[qf_at=[0-9]+\\].*?\\[\\/qf_at\\]");
		Matcher matcher = atTagPattern.matcher(spannableStringBuilder);
		// 遍历找到的匹配项
		while (matcher.find()) {
			String qf_at_tag = matcher.group();
			if (qf_at_tag != null) {
				MentionInfo info = new MentionInfo();
				String webUrl = qf_at_tag.replaceFirst("\\[qf_at=([0-9]+)\\]", "").replaceFirst("\\[/qf_at\\]", "");

				String uid = qf_at_tag.replaceFirst("\\[qf_at=", "").replaceFirst("\\]" + Pattern.quote(webUrl) + "\\[/qf_at\\]", "");
				// The stored name has the same "@name " form that replaceAtEntities writes into
				// displayed text.
				info.setName("@" + webUrl + " ");
				// The id is a digit run, so it parses unless it is too long for an int, in which
				// case Integer.valueOf throws NumberFormatException.
				info.setId(Integer.valueOf(uid));
				atUserItems.add(info);
			}

		}
		return atUserItems;
	}
	
	/**
	 * Routes touches on a TextView to the ClickableSpan under the finger. A release within the
	 * long-press timeout clicks the span, and holding past the timeout without the view moving
	 * fires the view's long click. The fields carry state from ACTION_DOWN to the later release or
	 * delayed check, so an instance tracks one gesture at a time.
	 */
	public static class LinkTouchListener implements View.OnTouchListener{

		private boolean pressed;
		private long downTime = 0;
		private int downY = 0;
		private int[] location = new int[2];
		
		@Override
		public boolean onTouch(final View v, MotionEvent event) {
			// The cast assumes the listener is attached only to TextViews or subclasses such as
			// EditText, as every caller here does.
			TextView widget = (TextView) v;
	        CharSequence text = ((TextView) widget).getText();
	        
	        if (text instanceof Spanned) {
	            Spanned buffer = (Spanned) text;
	            int action = event.getAction();
	            if (action == MotionEvent.ACTION_DOWN) {
					downTime = System.currentTimeMillis();
				}

	            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
	                // Converts the touch point to text coordinates by removing padding and adding
	                // scroll, then to a character offset through the layout.
	                int x = (int) event.getX();
	                int y = (int) event.getY();
	                x -= widget.getTotalPaddingLeft();
	                y -= widget.getTotalPaddingTop();
	                x += widget.getScrollX();
	                y += widget.getScrollY();
	                Layout layout = widget.getLayout();
	                int line = layout.getLineForVertical(y);
	                int off = layout.getOffsetForHorizontal(line, x);

	                // Touches outside any span fall through to the false return below, so the view
	                // handles them as usual.
	                ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
	                if (links.length != 0) {
	                    if (action == MotionEvent.ACTION_UP) {
	                    	pressed = false;
	                    	// Example: with a 500 ms timeout, a release 120 ms after the press
	                    	// counts as a click, while a release at 700 ms only logs.
	                    	if(System.currentTimeMillis() - downTime < ViewConfiguration.getLongPressTimeout()){
	                    		links[0].onClick(widget);
	                    	}else{
	                    		LogUtil.logWithTag("onTouch", "getLongPressTimeout");
	                    	}
	                    } else if (action == MotionEvent.ACTION_DOWN) {
	                        pressed = true;
	                        // The view's vertical window position is saved so the delayed check
	                        // can tell whether the view scrolled, for example inside a list, while
	                        // it was held.
	                        v.getLocationInWindow(location);
							downY = location[1];
							// The Handler runs the check on the touch-handling thread after the
							// long-press timeout; a release over the link clears pressed first, so
							// the check then does nothing.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									if(pressed){
										pressed = false;
										v.getLocationInWindow(location);
										if (location[1] == downY) {
											//超出长按时间位置没有移动过，则触发长按事件.
											v.performLongClick();
										}
									}
								}
							}, ViewConfiguration.getLongPressTimeout());
	                    }
	                    // Consuming both events on a link keeps the view from also treating them
	                    // as its own press.
	                    return true;
	                }
	            }
	        }
			return false;
		}
	}
	
	/**
	 * Base span for every link here. color holds a color resource id, with 0 meaning the default
	 * blue, and underlining is always turned off. Its onClick does nothing, and the anonymous
	 * subclasses supply the action.
	 */
	static class LinkSpan extends ClickableSpan{
		
		private Context context;
		private int color;
		
		public LinkSpan(Context context){
			this.context = context;
		} 
		
		public LinkSpan(Context context,int style){
			this.context = context;
			this.color = style;
		}

		@Override
		public void onClick(View widget) {
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			if (color != 0) {
				ds.setColor(ContextCompat.getColor(context, color));
			}else{
				ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1));
			}
			ds.setUnderlineText(false);
		}
	}
	
	/**
	 * Links a user name to that user's home page, always drawn in the default blue with no
	 * underline.
	 */
	static class UserLinkSpan extends ClickableSpan {

		Context context;
		int userId;
		public UserLinkSpan(int userId, Context context) {
			this.userId = userId;
			this.context = context;
		}

		@Override
		public void onClick(View v) {
			// Same one-shot tag check as the other links: a set tag cancels this click and is
			// cleared.
			if (v.getTag() != null) {
				v.setTag(null);
				return;
			}
			Intent intent = new Intent(context, PersonHomeActivity.class);
			intent.putExtra("uid", userId + "");
			context.startActivity(intent);
		}
		
		@Override
		public void updateDrawState(TextPaint ds) {
			// The base call applies the default link drawing first, and then the color and
			// underline are overridden.
			super.updateDrawState(ds);
			ds.setColor(ContextCompat.getColor(context, R.color.blue_3d8ec1));
			ds.setUnderlineText(false);
		}
	}
}
