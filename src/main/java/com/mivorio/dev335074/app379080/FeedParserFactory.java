/*
 * Supplies the handlers that turn a feed's elements into FeedWriter calls. Each handler matches
 * element paths, names joined by "/" from the root (for example "rss/channel/item/title"): start
 * receives an opening element with its attributes, and end receives an element's text. An item
 * runs from beginItem when its element opens, through setters as its children close, to endItem
 * when it closes. addHandlers assembles the list, adding MediaHandler alongside a format handler.
 */
package com.mivorio.dev335074.app379080;

import java.util.List;
import java.util.Map;

/**
 * The parser's handlers for RSS 2.0, Atom and RSS 1.0 (RDF); each maps its format's elements
 * onto the FeedWriter.
 */
public class FeedParserFactory {

    /**
     * Adds the handler to the list. With media supported and extras on, the Media RSS handler
     * (media:content, media:thumbnail in items of any format) is added too, once.
     */
    public void addHandlers(List list, com.a.a.a.b<FeedWriter> handler, boolean mediaSupported, boolean extras) {
        // The given handler is added on every call, even when it is already in the list; only
        // MediaHandler is kept to one copy.
        list.add(handler);
        if (mediaSupported && extras) {
            // Calling with an RSS handler and then an Atom handler, media and extras on, gives
            // [Rss, Media, Atom]: the second call finds MediaHandler and returns.
            for (Object added : list) {
                if (added instanceof MediaHandler) {
                    return;
                }
            }
            list.add(new MediaHandler());
        }
    }

    /**
     * Media RSS: media:content is the item's media link, media:thumbnail its thumb.
     */
    static final class MediaHandler extends com.a.a.a.b<FeedWriter> {
        @Override
        public void start(String path, Map<String, String> attributes, FeedWriter writer) {
            // Matching "/item/" or "/entry/" takes media elements at any depth under an RSS or RDF
            // item or an Atom entry, so "rss/channel/item/media:group/media:content" counts as
            // well as a direct child. A missing url attribute passes null.
            if (path.contains("/item/") || path.contains("/entry/")) {
                if (path.endsWith("/media:content")) {
                    // FeedWriter stores it only when its own mediaSupported is set.
                    writer.setItemMediaLink(attributes.get("url"));
                }
                else if (path.endsWith("/media:thumbnail")) {
                    writer.setItemThumb(attributes.get("url"));
                }
            }
        }
    }

    /**
     * RSS 2.0: rss/channel and its items; the enclosure only when media is supported.
     */
    public static class RssFeedHandler extends com.a.a.a.b<FeedWriter> {
        private final boolean mediaSupported;

        public RssFeedHandler(boolean mediaSupported) {
            this.mediaSupported = mediaSupported;
        }

        @Override
        public void start(String path, Map<String, String> attributes, FeedWriter writer) {
            if (path.equals("rss/channel/item")) {
                writer.beginItem();
            }
            else if (path.equals("rss/channel/item/enclosure") && mediaSupported) {
                writer.setItemMediaLink(attributes.get("url"));
            }
        }

        @Override
        public void end(String path, String text, FeedWriter writer) {
            // Paths are compared whole, so "rss/channel/image/title" is not taken as the channel
            // title.
            switch (path) {
                case "rss/channel/title":
                    writer.setChannelTitle(text);
                    break;
                case "rss/channel/item/title":
                    writer.setItemTitle(text);
                    break;
                case "rss/channel/item/link":
                    writer.setItemLink(text);
                    break;
                // The guid is kept aside; FeedWriter uses it as the link only when the item has
                // none.
                case "rss/channel/item/guid":
                    writer.setItemGuid(text);
                    break;
                case "rss/channel/item/description":
                    writer.setItemDescription(text);
                    break;
                case "rss/channel/item/content:encoded":
                    writer.setItemContent(text);
                    break;
                // pubDate and dc:date set the same column, so whichever closes last wins.
                case "rss/channel/item/pubDate":
                case "rss/channel/item/dc:date":
                    writer.setItemDate(text);
                    break;
                // Closing the item writes it to the provider.
                case "rss/channel/item":
                    writer.endItem();
                    break;
            }
        }
    }

    /**
     * Atom: feed and its entries. The entry's date is published, else updated; a link with rel
     * "enclosure" is the media link.
     */
    public static class AtomFeedHandler extends com.a.a.a.b<FeedWriter> {
        /**
         * Dates of the entry being read. They are reset when an entry opens and read when it
         * closes, because published and updated may come in either order.
         */
        private String published;
        private String updated;

        @Override
        public void start(String path, Map<String, String> attributes, FeedWriter writer) {
            if (path.equals("feed/entry")) {
                writer.beginItem();
                published = null;
                updated = null;
            }
            else if (path.equals("feed/entry/link")) {
                String rel = attributes.get("rel");
                // A link without rel, or with rel "alternate", is the page link, and when several
                // qualify the last one is kept; rel values other than these and "enclosure" are
                // skipped.
                if (rel == null || rel.equals("alternate")) {
                    writer.setItemLink(attributes.get("href"));
                }
                else if (rel.equals("enclosure")) {
                    writer.setItemMediaLink(attributes.get("href"));
                }
            }
        }

        @Override
        public void end(String path, String text, FeedWriter writer) {
            switch (path) {
                case "feed/title":
                    writer.setChannelTitle(text);
                    break;
                case "feed/entry/title":
                    writer.setItemTitle(text);
                    break;
                case "feed/entry/id":
                    writer.setItemGuid(text);
                    break;
                // Atom's summary fills summary directly, so FeedWriter does not fall back to a
                // description.
                case "feed/entry/summary":
                    writer.setItemSummary(text);
                    break;
                case "feed/entry/content":
                    writer.setItemContent(text);
                    break;
                case "feed/entry/published":
                    published = text;
                    break;
                case "feed/entry/updated":
                    updated = text;
                    break;
                case "feed/entry":
                    // With neither date the value is null, which setItemDate stores as null.
                    writer.setItemDate(published != null ? published : updated);
                    writer.endItem();
                    break;
            }
        }
    }

    /**
     * RSS 1.0: the channel element of rdf:RDF.
     */
    public static class RdfHandler extends com.a.a.a.b<FeedWriter> {
        @Override
        public void end(String path, String text, FeedWriter writer) {
            // Only the channel title is taken from rdf:RDF/channel; the items are read by
            // RdfFeedHandler.
            if (path.equals("rdf:RDF/channel/title")) {
                writer.setChannelTitle(text);
            }
        }
    }

    /**
     * RSS 1.0: the items of rdf:RDF, which stand beside its channel element.
     */
    public static class RdfFeedHandler extends com.a.a.a.b<FeedWriter> {
        @Override
        public void start(String path, Map<String, String> attributes, FeedWriter writer) {
            if (path.equals("rdf:RDF/item")) {
                writer.beginItem();
            }
        }

        @Override
        public void end(String path, String text, FeedWriter writer) {
            // No guid is read here, so an RDF item is matched by its link alone.
            switch (path) {
                case "rdf:RDF/item/title":
                    writer.setItemTitle(text);
                    break;
                case "rdf:RDF/item/link":
                    writer.setItemLink(text);
                    break;
                case "rdf:RDF/item/description":
                    writer.setItemDescription(text);
                    break;
                case "rdf:RDF/item/content:encoded":
                    writer.setItemContent(text);
                    break;
                case "rdf:RDF/item/dc:date":
                    writer.setItemDate(text);
                    break;
                case "rdf:RDF/item":
                    writer.endItem();
                    break;
            }
        }
    }
}
