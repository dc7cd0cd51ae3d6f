package com.melveto.forum.wedgit.postprocessor;

import com.facebook.imagepipeline.request.BasePostprocessor;

public class MaskPostprocessor extends BasePostprocessor {
}
