/*
 * Turns a list of tree DTOs into Tree models, recursing through each node's child list so the
 * whole hierarchy is converted depth first.
 */
package fr.zenberel.modules.dynamic.core.rest.converter;

import fr.zenberel.modules.dynamic.core.model.Tree;
import fr.zenberel.modules.dynamic.core.rest.dto.TreeDTO;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EBean;

@EBean
public class TreeConverter {

    public List<Tree> fromDTO(List<TreeDTO> treeDTOs) {
        List<Tree> trees = null;
        // A null list yields null, so a node with a null child list gets null children, while an
        // empty list yields an empty list.
        if (treeDTOs != null) {
            trees = new ArrayList<Tree>();
            for (TreeDTO treeDTO : treeDTOs) {
                Tree tree = new Tree(
                        treeDTO.getId(),
                        treeDTO.getName(),
                        fromDTO(treeDTO.getTreeList()),
                        treeDTO.getSort());
                trees.add(tree);
            }
        }
        return trees;
    }
}
