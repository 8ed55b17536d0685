/*
 * Helper functions over Android accessibility node trees: listing a node's children, walking up
 * its parents, gathering its text, matching view ids and class names, searching its subtree and
 * scrolling it. Tree-wide searches such as isBusy go through nodeSequence, which returns the crawl
 * sequence built by CrawlCoroutineKt, while scrollRecursively walks getChildren depth-first
 * itself. Both text checks read node text through getNodeTexts, so a candidate can match either
 * the raw text or its variant with non-breaking spaces turned into plain spaces. The functions
 * keep no shared state.
 */
package accessibility2;

import android.annotation.TargetApi;
import android.view.accessibility.AccessibilityNodeInfo;

import kotlin.collections.EmptySet;
import kotlin.collections.IntIterator;

import app.debug.DebugSettings2;

import checks.Preconditions;

import kotlin.Unit;

import logging.Logger2;

import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;
import kotlin.ranges.IntProgressionIterator;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

import kotlin.text.StringsKt;
import text.StringMatcher;

import util.LocaleUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

public final class AccessibilityNodeInfoKt {
	
	/**
	 * Children are fetched by index in order, and any index for which getChild returns null is
	 * skipped, so the list can be shorter than getChildCount; a node with no children yields an
	 * empty list.
	 */
	public static final ArrayList<AccessibilityNodeInfo> getChildren(AccessibilityNodeInfo info) {
		Preconditions.checkNotNullParameter("<this>", info);
		// The range is half-open: with a child count of 3 it yields indices 0, 1 and 2.
		IntRange range = RangesKt.until(0, info.getChildCount());
		
		ArrayList<AccessibilityNodeInfo> list = new ArrayList<AccessibilityNodeInfo>();
		Iterator rangeIterator = range.iterator();
		while (((IntProgressionIterator) rangeIterator).hasNext()) {
			AccessibilityNodeInfo child = info.getChild(((IntIterator) rangeIterator).nextInt());
			if (child != null) {
				list.add(child);
			}
		}
		return list;
	}
	
	/**
	 * The crawl yields CrawledNode values whose node field holds each visited node, which is how
	 * isBusy reads it.
	 */
	public static Sequence nodeSequence(AccessibilityNodeInfo info) {
		DebugSettings2 debugSettings = DebugSettings2.INSTANCE;
		DebugSettings2.isDebugEnabled();
		Preconditions.checkNotNullParameter("<this>", info);
		
		Sequence crawl = CrawlCoroutineKt.getCrawl(info);
		return crawl;
	}
	
	// Walks up at most the given number of parents, stopping early at the root.
	public static final AccessibilityNodeInfo getAncestor(AccessibilityNodeInfo info, int level) {
		Preconditions.checkNotNullParameter("<this>", info);
		
		// With level 2, a grandchild returns its grandparent; with level 0 or less the loop never
		// runs and the node itself comes back.
		for (int i = 1; i <= level; i++) {
			AccessibilityNodeInfo parent = info.getParent();
			Unit unit;
			if (parent != null) {
				info = parent;
				unit = Unit.INSTANCE;
			} else {
				unit = null;
			}
			// A null unit means getParent returned null, so the topmost node reached so far is
			// returned.
			if (unit == null) {
				return info;
			}
		}
		
		return info;
	}
	
	/**
	 * When the text has no non-breaking spaces both entries are the same string and the set holds
	 * one element; a node with null text yields an empty set.
	 */
	public static final Set<String> getNodeTexts(AccessibilityNodeInfo info) {
		Preconditions.checkNotNullParameter("<this>", info);
		CharSequence text = info.getText();
		if (text != null) {
			String value = text.toString();
			if (value != null) {
				// Also offer the text with non-breaking spaces turned into plain spaces.
				String normalized = StringsKt.replace(value, (char) 160, ' ', false);
				return LocaleUtils.setOf(new String[]{value, normalized});
			}
		}
		return EmptySet.INSTANCE;
	}
	
	/**
	 * A node with no view id resource name never matches; otherwise matching is delegated to
	 * StringMatcher.matches. getViewIdResourceName exists from API 18, hence the target level.
	 */
	@TargetApi(18)
	public static final boolean hasViewIdMatching(AccessibilityNodeInfo info, String pattern) {
		Preconditions.checkNotNullParameter("<this>", info);
		String viewIdResourceName = info.getViewIdResourceName();
		return viewIdResourceName != null && StringMatcher.matches(viewIdResourceName, pattern);
	}
	
	/**
	 * Compares against the full resource name as the node reports it, not a pattern.
	 */
	@TargetApi(18)
	public static final boolean hasViewId(AccessibilityNodeInfo info, String viewId) {
		Preconditions.checkNotNullParameter("<this>", info);
		return Preconditions.areEqual(info.getViewIdResourceName(), viewId);
	}
	
	/**
	 * The class name must be exactly android.widget.Button, so other clickable widgets do not
	 * count.
	 */
	public static final boolean isClickableButton(AccessibilityNodeInfo info) {
		Preconditions.checkNotNullParameter("<this>", info);
		return info.isClickable() && Preconditions.areEqual(info.getClassName(), "android.widget.Button");
	}
	
	/**
	 * The screen is still loading: a progress indicator shows somewhere in the tree.
	 */
	public static final boolean isBusy(AccessibilityNodeInfo info) {
		Preconditions.checkNotNullParameter("<this>", info);
		// Stops at the first node whose class name is exactly android.widget.ProgressBar; progress
		// views reporting another class name are not seen.
		Iterator iterator = nodeSequence(info).iterator();
		while (iterator.hasNext()) {
			CharSequence className = ((CrawledNode) iterator.next()).node.getClassName();
			if (className != null && className.toString().equals("android.widget.ProgressBar")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True only for the exact class name android.widget.TextView.
	 */
	public static final boolean isTextView(AccessibilityNodeInfo info) {
		Preconditions.checkNotNullParameter("<this>", info);
		return Preconditions.areEqual(info.getClassName(), "android.widget.TextView");
	}
	
	/**
	 * Pre-order, depth-first search that scrolls forward only the first scrollable node it meets
	 * and does not descend into it; if that scroll action fails, false comes back for this branch
	 * and the caller goes on to the next sibling.
	 */
	public static final boolean scrollRecursively(AccessibilityNodeInfo info) {
		Preconditions.checkNotNullParameter("<this>", info);
		if (info.isScrollable()) {
			Logger2.tag(ScrollLog.TAG).log("Scrolling node: %s", describe(info));
			return info.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
		}
		
		ArrayList children = getChildren(info);
		if (!children.isEmpty()) {
			Iterator iterator = children.iterator();
			while (iterator.hasNext()) {
				if (scrollRecursively((AccessibilityNodeInfo) iterator.next())) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Whole-text match ignoring case: text "OK" matches candidate "ok" but not "okay". Returns
	 * true at the first matching candidate; empty candidates or a node with no text give false.
	 */
	public static final boolean containsAnyTextIgnoreCase(AccessibilityNodeInfo info, Collection<String> candidates) {
		Preconditions.checkNotNullParameter("candidates", candidates);
		for (String candidate : candidates) {
			Set<String> nodeTexts = getNodeTexts(info);
			boolean theresMatch = false;
			if (!nodeTexts.isEmpty()) {
				Iterator iterator = nodeTexts.iterator();
				while (iterator.hasNext()) {
					if (StringsKt.equals((String) iterator.next(), candidate, true)) {
						theresMatch = true;
						break;
					}
				}
			}
			if (theresMatch) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Case-sensitive substring match: text "Clear cache" matches "cache" but not "Cache". An empty
	 * candidate matches any node that has text.
	 */
	public static final boolean containsAnyText(AccessibilityNodeInfo info, Collection<String> candidates) {
		Preconditions.checkNotNullParameter("<this>", info);
		Preconditions.checkNotNullParameter("candidates", candidates);
		
		for (String candidate : candidates) {
			Set<String> keys = getNodeTexts(info);
			boolean hasKey = false;
			if (!keys.isEmpty()) {
				for (String key : keys) {
					if (StringsKt.contains(key, candidate, false)) {
						hasKey = true;
						break;
					}
				}
			}
			if (hasKey) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * One-line summary used in scroll logs; null fields print as "null" through string
	 * concatenation.
	 */
	public static final String describe(AccessibilityNodeInfo info) {
		Preconditions.checkNotNullParameter("<this>", info);
		
		return "className=" + info.getClassName() + ", text=" + info.getText() + ", isClickable=" + info.isClickable() + ", isEnabled=" + info.isEnabled() + ", viewIdResourceName=" + info.getViewIdResourceName() + ", pkgName=" + info.getPackageName();
	}
}
