/*
 * Exposes the dynamic module's two REST calls as plain lists. Each method wraps its RestClient
 * call in a RestExecutor, hands it to the inherited execute, and returns the data held in the
 * resulting ResultDTO. The restClient field must be set before any call is made.
 */
package fr.zenberel.modules.dynamic.core.rest;

import fr.zenberel.modules.common.rest.AbstractRestClientProxy;
import fr.zenberel.modules.common.rest.dto.ResultDTO;
import fr.zenberel.modules.common.rest.exception.RestException;
import fr.zenberel.modules.dynamic.core.rest.dto.SubCategoriesDTO;
import fr.zenberel.modules.dynamic.core.rest.dto.TreeDTO;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.web.client.RestTemplate;

@EBean
public class RestClientProxy extends AbstractRestClientProxy {

  @RestService
  RestClient restClient;

  @Override
  protected RestTemplate getRestTemplate() {
    // Gives the inherited REST handling the RestClient's own template, so the base class works on
    // the same template these calls send requests through.
    return restClient.getRestTemplate();
  }

  public List<TreeDTO> getTree(final Long sourceId) throws RestException {
    return execute(new RestExecutor<List<TreeDTO>>() {
      @Override
      public ResultDTO<List<TreeDTO>> execute() {
        return restClient.getTree(sourceId);
      }
    }).getData();
  }

  public List<SubCategoriesDTO> getSubCategories(final Long sourceId, final Long levelId) throws RestException {
    return execute(new RestExecutor<List<SubCategoriesDTO>>() {
      @Override
      public ResultDTO<List<SubCategoriesDTO>> execute() {
        return restClient.getSubCategories(sourceId, levelId);
      }
    }).getData();
  }
}
