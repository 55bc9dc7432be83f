/*
 * Declares the HTTP GET endpoints that AndroidAnnotations generates a client for, under the
 * build's root URL plus "/socialnetwork". Each method's parameters fill the path placeholders of
 * the same name. Responses are decoded by the byte array converter or the custom Jackson
 * converter, and every result comes inside a ResultDTO.
 */
package fr.zenberel.modules.socialplus.core.rest;

import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.httpconverter.CustomJacksonHttpMessageConverter;
import fr.zenberel.modules.socialplus.BuildConfig;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookAccountInfoDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookCommentDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookImageDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookObjectDetailDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookResultDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.FacebookResultsDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramCommentDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramItemDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramResultDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramResultsDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.InstagramUserDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.TwitterAccountDTO;
import fr.zenberel.modules.socialplus.core.rest.dto.TwitterItemDTO;

import java.util.List;

import org.androidannotations.annotations.rest.Get;
import org.androidannotations.annotations.rest.Rest;
import org.springframework.http.converter.ByteArrayHttpMessageConverter;
import org.springframework.web.client.RestTemplate;

/**
 * The CMS's social network endpoints, per app id: the CMS reaches Facebook, Instagram and Twitter
 * for the app. Payloads come wrapped in ResultDTO.
 */
@Rest(rootUrl = BuildConfig.ZENBEREL_ROOT_URL + "/socialnetwork", converters = {ByteArrayHttpMessageConverter.class, CustomJacksonHttpMessageConverter.class})
public interface RestClient {

    // Exposes the generated client's template, which RestClientProxy hands to its base class.
    RestTemplate getRestTemplate();

    // The details of one Facebook object, by its id.
    @Get("/{appId}/facebook/object/{objectId}")
    ResultDTO<FacebookObjectDetailDTO> getFacebookObjectDetail(Integer appId, String objectId);

    // The comments on one Instagram media item.
    @Get("/{appId}/instagram/media/{mediaId}/comments")
    ResultDTO<InstagramResultsDTO<InstagramCommentDTO>> getInstagramComments(Integer appId, String mediaId);

    // One Instagram user, as a single result rather than a list.
    @Get("/{appId}/instagram/users/{id}")
    ResultDTO<InstagramResultDTO<InstagramUserDTO>> getInstagramInfos(Integer appId, String id);

    // Width and height form the size in the path, for example 200 and 100 give
    // ".../picture/200x100".
    @Get("/{appId}/facebook/{objectId}/picture/{width}x{height}")
    ResultDTO<FacebookResultDTO<FacebookImageDTO>> getFacebookPicture(Integer appId, String objectId, int width, int height);

    // The comments on one Facebook node.
    @Get("/{appId}/facebook/{nodeId}/comments")
    ResultDTO<FacebookResultsDTO<FacebookCommentDTO>> getFacebookComments(Integer appId, String nodeId);

    // The page's posts
    @Get("/{appId}/facebook/{id}/posts")
    ResultDTO<FacebookResultsDTO<FacebookItemDTO>> getFacebookItems(Integer appId, String id);

    // The user's recent media
    @Get("/{appId}/instagram/users/{id}/recents")
    ResultDTO<InstagramResultsDTO<InstagramItemDTO>> getInstagramItems(Integer appId, String id);

    // The account's tweets
    @Get("/{appId}/twitter/timeline/{username}")
    ResultDTO<List<TwitterItemDTO>> getTwitterTimeline(Integer appId, String username);

    // One Twitter account, by its username.
    @Get("/{appId}/twitter/account/{username}")
    ResultDTO<TwitterAccountDTO> getTwitterAccount(Integer appId, String username);

    // One Facebook account, by its object id.
    @Get("/{appId}/facebook/account/{objectId}")
    ResultDTO<FacebookAccountInfoDTO> getFacebookAccountDetail(Integer appId, String objectId);
}
