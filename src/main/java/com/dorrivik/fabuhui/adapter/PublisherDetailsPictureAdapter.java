package com.dorrivik.fabuhui.adapter;

/**
 * Named only as an unused field type in AdDetailActivity and PublisherDetailsActivity; those
 * screens add their pictures to linearImg directly.
 */
public class PublisherDetailsPictureAdapter {
}
